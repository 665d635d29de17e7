/*
 * Deferred task posted when the forecast view joins the stage; invoking it subscribes the view to
 * model changes.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class StageAddedTask implements Function0 {
    public final ForecastView view;

    public StageAddedTask(ForecastView view) {
        this.view = view;
    }

    @Override
    public final Object invoke() {
        return ForecastView.attachListenersStatic(view);
    }
}
