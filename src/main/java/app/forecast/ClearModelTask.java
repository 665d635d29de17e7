/*
 * Deferred task that, when invoked, clears the forecast view's model reference through
 * ForecastView.clearModelStatic.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class ClearModelTask implements Function0 {
    public final ForecastView view;

    public ClearModelTask(ForecastView view) {
        this.view = view;
    }

    @Override
    public final Object invoke() {
        return ForecastView.clearModelStatic(view);
    }
}
