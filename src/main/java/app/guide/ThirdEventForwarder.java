/*
 * Event listener that casts each incoming object to Event and forwards it, with the controller
 * given at construction, to TutorialTimeSwipeController.dispatchTimeDragStart.
 */
package app.guide;

import rs.lib.mp.event.Event;

public final class ThirdEventForwarder implements rs.lib.mp.event.EventListener {
	public final TutorialTimeSwipeController target;

	public ThirdEventForwarder(TutorialTimeSwipeController target) {
		this.target = target;
	}

	@Override
	public final void onEvent(Object event) {
		TutorialTimeSwipeController.dispatchTimeDragStart(target, (Event) event);
	}
}
