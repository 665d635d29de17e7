/*
 * Passes a popup window's dismiss callback, together with the controller it was built for, to the
 * static PopupController.handleDismiss.
 */
package app.alarm;

import android.widget.PopupWindow;

public final class DismissForwarder implements PopupWindow.OnDismissListener {

	public final PopupController owner;

	public DismissForwarder(PopupController owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		PopupController.handleDismiss(this.owner);
	}
}
