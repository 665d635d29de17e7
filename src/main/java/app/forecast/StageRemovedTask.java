/*
 * Deferred task posted when the forecast view leaves the stage; invoking it unsubscribes the view
 * from model changes.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class StageRemovedTask implements Function0 {
    public final ForecastView view;

    public StageRemovedTask(ForecastView view) {
        this.view = view;
    }

    @Override
    public final Object invoke() {
        return ForecastView.detachListenersStatic(view);
    }
}
