/*
 * Listener on YoModel.options.onChange while the tutorial runs; it casts each value to Event and
 * forwards it, with the guide, to TimeSwipeGuide.onOptionsChange.
 */
package app.guide;

import rs.lib.mp.event.Event;

public final class TimeSwipeOptionsListener implements rs.lib.mp.event.EventListener {
    public final TimeSwipeGuide guide;

    public TimeSwipeOptionsListener(TimeSwipeGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onEvent(Object value) {
        TimeSwipeGuide.onOptionsChange(this.guide, (Event) value);
    }
}
