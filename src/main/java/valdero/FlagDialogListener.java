/*
 * Dialog button handler carrying an owner fragment and a boolean fixed at construction; every
 * click forwards both, with dialog and index, to BaseEditorFragment.handleFlagDialogClick.
 */
package valdero;

import android.content.DialogInterface;

public final class FlagDialogListener implements DialogInterface.OnClickListener{

	public final BaseEditorFragment owner;

	public final boolean flag;

	public FlagDialogListener(BaseEditorFragment owner, boolean flag) {
		this.owner = owner;
		this.flag = flag;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseEditorFragment.handleFlagDialogClick(this.owner, this.flag, dialog, which);
	}
}
