/*
 * Dismiss listener that routes a dialog's dismissal to LandscapeTrialController.onDismissHandler,
 * passing the controller captured when the listener was built.
 */
package app.guide;

import android.content.DialogInterface;

public final class SecondDismissForwarder implements DialogInterface.OnDismissListener {
	public final LandscapeTrialController target;

	public SecondDismissForwarder(LandscapeTrialController target) {
		this.target = target;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		LandscapeTrialController.onDismissHandler(target, dialog);
	}
}
