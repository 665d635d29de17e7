/*
 * Event listener that casts each incoming object to Event and passes it to the base controller's
 * weather-change handler, which schedules an update. A non-Event argument would throw
 * ClassCastException at the cast.
 */
package app.widget;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public  final class WeatherChangeListener implements EventListener {
    public final BaseWidgetController controller;

    public WeatherChangeListener(BaseWidgetController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent (Object event) {
        BaseWidgetController.dispatchWeatherChange(controller, (Event) event);
    }
}
