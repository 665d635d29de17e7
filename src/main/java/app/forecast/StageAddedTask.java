package app.forecast;

import callback.SettingsDialog;

/**
 * Posted task that subscribes the ForecastView to its model after a stage add.
 */
public final class StageAddedTask implements SettingsDialog {
    public final ForecastView view;

    public StageAddedTask(ForecastView view) {
        this.view = view;
    }

    @Override
    public final Object invoke() {
        return ForecastView.attachListenersStatic(view);
    }
}
