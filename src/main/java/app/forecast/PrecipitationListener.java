/*
 * Forwards moment-model change events to PrecipitationChanceView.onWeatherChange, which reruns the
 * view's visibility and text update.
 */
package app.forecast;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class PrecipitationListener implements EventListener {
    public final PrecipitationChanceView view;

    public PrecipitationListener(PrecipitationChanceView view) {
        this.view = view;
    }

    @Override
    public final void onEvent(Object event) {
        PrecipitationChanceView.onWeatherChange(view, (Event) event);
    }
}
