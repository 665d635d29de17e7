/*
 * Stateless dialog button handler that forwards every click, with the dialog and button index, to
 * BaseEditorFragment.handleCloseDialogClick.
 */
package valdero;

import android.content.DialogInterface;

public final class DialogCloseListener implements DialogInterface.OnClickListener{

	/**
	 * Shared instance built once by the static initializer; the private constructor allows no
	 * others.
	 */
	public static final DialogCloseListener INSTANCE;

	private DialogCloseListener() {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseEditorFragment.handleCloseDialogClick(dialog, which);
	}

	static {
		DialogCloseListener listener = new DialogCloseListener();
		INSTANCE = listener;
	}
}
