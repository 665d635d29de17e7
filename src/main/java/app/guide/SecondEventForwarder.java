/*
 * Event listener that casts each received object to Event and forwards it, with its stored
 * controller, to TutorialTimeSwipeController.dispatchRefresh.
 */
package app.guide;

import rs.lib.mp.event.Event;

public final class SecondEventForwarder implements rs.lib.mp.event.EventListener {
	public final TutorialTimeSwipeController target;

	public SecondEventForwarder(TutorialTimeSwipeController target) {
		this.target = target;
	}

	@Override
	public final void onEvent(Object event) {
		TutorialTimeSwipeController.dispatchRefresh(target, (Event) event);
	}
}
