/*
 * Casts each incoming event payload to Event and hands it to
 * ClockWidgetController.handleLocationChange for the stored controller.
 */
package clockwidget;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class WidgetEventListener implements EventListener {
    public final ClockWidgetController controller;

    public WidgetEventListener(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(Object obj) {
        ClockWidgetController.handleLocationChange(this.controller, (Event) obj);
    }
}
