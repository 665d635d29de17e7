/*
 * Forwards sky change events to TimeBarController's onForecastUpdatedStatic, which expects a
 * DataEvent carrying a SkyDelta.
 */
package app.forecast;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class TimeBarUpdater implements EventListener {
    public final TimeBarController controller;

    public TimeBarUpdater(TimeBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(Object event) {
        TimeBarController.onForecastUpdatedStatic(controller, (Event) event);
    }
}
