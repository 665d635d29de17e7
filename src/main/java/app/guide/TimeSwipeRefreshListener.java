/*
 * Registered on locale change by TutorialTimeSwipeController. Each event schedules a
 * ListenerRunnable via runLater, which refreshes the hint text before re-laying it out, since
 * layoutHint measures the new text.
 */
package app.guide;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

class TimeSwipeRefreshListener implements EventListener<Event> {
    final TutorialTimeSwipeController controller;

    TimeSwipeRefreshListener(TutorialTimeSwipeController controller) {
        this.controller = controller;
    }

    void refreshLayout() {
        this.controller.updateHintText();
        this.controller.layoutHint();
    }

    @Override
    public void onEvent(Event event) {
        this.controller.host.getThreadController().runLater(new ListenerRunnable(this));
    }
}
