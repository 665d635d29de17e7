/*
 * Event listener that casts each incoming object to Event and passes it, with its stored
 * controller, to TutorialTimeSwipeController.dispatchLiveMoment.
 */
package app.guide;

import rs.lib.mp.event.Event;

public final class FirstEventForwarder implements rs.lib.mp.event.EventListener {
	public final TutorialTimeSwipeController target;

	public FirstEventForwarder(TutorialTimeSwipeController target) {
		this.target = target;
	}

	@Override
	public final void onEvent(Object event) {
		TutorialTimeSwipeController.dispatchLiveMoment(target, (Event) event);
	}
}
