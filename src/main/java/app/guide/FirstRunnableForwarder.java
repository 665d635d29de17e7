/*
 * Runnable that, when run, calls LandscapeTrialController.onResetRequested with the controller it
 * was built with.
 */
package app.guide;

public final class FirstRunnableForwarder implements Runnable {
	public final LandscapeTrialController target;

	public FirstRunnableForwarder(LandscapeTrialController target) {
		this.target = target;
	}

	@Override
	public final void run() {
		LandscapeTrialController.onResetRequested(target);
	}
}
