/*
 * Listener on the guide's delay timer; each value is cast to Event and forwarded to
 * TimeSwipeGuide.onTimerTick, which requests the atlas.
 */
package app.guide;

import rs.lib.mp.event.Event;

public final class TimeSwipeStartListener implements rs.lib.mp.event.EventListener {
    public final TimeSwipeGuide guide;

    public TimeSwipeStartListener(TimeSwipeGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onEvent(Object value) {
        TimeSwipeGuide.onTimerTick(this.guide, (Event) value);
    }
}
