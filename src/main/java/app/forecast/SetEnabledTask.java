package app.forecast;

import callback.SettingsDialog;

/**
 * Posted task that applies a forecast-availability result to the ForecastView.
 */
public final class SetEnabledTask implements SettingsDialog {
    public final ForecastView view;
    public final boolean enabled;

    public SetEnabledTask(ForecastView view, boolean enabled) {
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        return ForecastView.setEnabledStatic(view, enabled);
    }
}
