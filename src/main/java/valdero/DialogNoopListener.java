/*
 * Stateless dialog button handler whose every click goes to RotateFragment.onIgnoreClick with the
 * dialog and button index.
 */
package valdero;

import android.content.DialogInterface;

public final class DialogNoopListener implements DialogInterface.OnClickListener{
	/**
	 * Shared single instance from the static block.
	 */
	public static final DialogNoopListener INSTANCE;

	private DialogNoopListener() {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RotateFragment.onIgnoreClick(dialog, which);
	}

	static {
		DialogNoopListener listener = new DialogNoopListener();
		INSTANCE = listener;
	}
}
