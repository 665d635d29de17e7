/*
 * Dialog click listener that passes its stored controller, the dialog and the button index to
 * MainController.handleClick.
 */
package app.guide;

import android.content.DialogInterface;

public final class ClickForwarder implements DialogInterface.OnClickListener {
	public final MainController target;

	public ClickForwarder(MainController target) {
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainController.handleClick(target, dialog, which);
	}
}
