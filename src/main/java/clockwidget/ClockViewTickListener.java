/*
 * Registered on the legacy date timer by ClockSmallViewController.start; each tick is cast to
 * Event and routed to the date tick handler, which reschedules and dispatches updateEvent.
 */
package clockwidget;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class ClockViewTickListener implements EventListener {
    public final ClockSmallViewController controller;

    public ClockViewTickListener(ClockSmallViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(Object obj) {
        ClockSmallViewController.dispatchDateTick(this.controller, (Event) obj);
    }
}
