/*
 * Forwards each event to ClockWidgetController.handleMomentChange, casting the payload to Event; a
 * payload of another type throws ClassCastException.
 */
package clockwidget;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class ClockTickListener implements EventListener {
    public final ClockWidgetController controller;

    public ClockTickListener(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(Object obj) {
        ClockWidgetController.handleMomentChange(this.controller, (Event) obj);
    }
}
