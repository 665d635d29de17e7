/*
 * Stateless dialog button handler forwarding each click, with dialog and button index, to
 * BaseEditorFragment.handleDefaultDialogClick.
 */
package valdero;

import android.content.DialogInterface;

public final class DialogDefaultListener implements DialogInterface.OnClickListener {
	/**
	 * Single shared instance created in the static block.
	 */
	public static final DialogDefaultListener INSTANCE;
	private DialogDefaultListener() {}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseEditorFragment.handleDefaultDialogClick(dialog, which);
	}
	static {
		DialogDefaultListener listener = new DialogDefaultListener();
		INSTANCE = listener;
	}
}
