/*
 * Event listener added once per tutorial start; it casts the value to Event and forwards it, with
 * the guide, to TimeSwipeGuide.onTutorialFinish.
 */
package app.guide;

import rs.lib.mp.event.Event;

public final class TimeSwipeFinishListener implements rs.lib.mp.event.EventListener {
    public final TimeSwipeGuide guide;

    public TimeSwipeFinishListener(TimeSwipeGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onEvent(Object value) {
        TimeSwipeGuide.onTutorialFinish(this.guide, (Event) value);
    }
}
