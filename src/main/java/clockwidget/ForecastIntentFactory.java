/*
 * Implements CalendarIntentFactory by passing id, flag, location info and time unchanged to
 * ClockWidgetController.getLocationPendingIntentWithInfo for the held controller.
 */
package clockwidget;

import android.app.PendingIntent;

import yo.lib.mp.model.location.LocationInfo;

import intents.CalendarIntentFactory;

public final class ForecastIntentFactory implements CalendarIntentFactory {
    public final ClockWidgetController controller;

    public ForecastIntentFactory(ClockWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final PendingIntent create(int id, boolean flag, LocationInfo locationInfo, long time) {
        return ClockWidgetController.getLocationPendingIntentWithInfo(this.controller, id, flag, locationInfo, time);
    }
}
