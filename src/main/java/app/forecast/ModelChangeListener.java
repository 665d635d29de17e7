package app.forecast;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

/**
 * Forwards weather change events to ForecastView so it rechecks forecast availability.
 */
public final class ModelChangeListener implements EventListener {
    public final ForecastView view;

    public ModelChangeListener(ForecastView view) {
        this.view = view;
    }

    @Override
    public final void onEvent(Object event) {
        ForecastView.onWeatherChangedStatic(view, (Event) event);
    }
}
