/*
 * Relays each event payload, without casting, to ClockWidgetController.handleSettingsChanged for
 * the controller given at construction.
 */
package clockwidget;

import rs.lib.mp.event.EventListener;

public final class LocationChangeListener implements EventListener {
    public final ClockWidgetController controller;

    public LocationChangeListener(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(Object obj) {
        ClockWidgetController.handleSettingsChanged(this.controller, obj);
    }
}
