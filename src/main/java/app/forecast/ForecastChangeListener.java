/*
 * Forwards forecast-change events to the owning ForecastView through its static
 * onForecastChangedStatic, casting the payload to Event.
 */
package app.forecast;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class ForecastChangeListener implements EventListener {
    public final ForecastView view;

    public ForecastChangeListener(ForecastView view) {
        this.view = view;
    }

    @Override
    public final void onEvent(Object event) {
        ForecastView.onForecastChangedStatic(view, (Event) event);
    }
}
