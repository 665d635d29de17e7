package app.forecast;

import callback.SettingsDialog;

/**
 * Posted task that clears the ForecastView's model reference.
 */
public final class ClearModelTask implements SettingsDialog {
    public final ForecastView view;

    public ClearModelTask(ForecastView view) {
        this.view = view;
    }

    @Override
    public final Object invoke() {
        return ForecastView.clearModelStatic(view);
    }
}
