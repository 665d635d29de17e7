/*
 * Passes any event payload, uncast, to ClockWidgetController.handleAlarmsChanged for the held
 * controller.
 */
package clockwidget;

import rs.lib.mp.event.EventListener;

public final class ConfigChangeListener implements EventListener {
    public final ClockWidgetController controller;

    public ConfigChangeListener(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(Object obj) {
        ClockWidgetController.handleAlarmsChanged(this.controller, obj);
    }
}
