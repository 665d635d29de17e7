/*
 * Deferred task carrying one enabled value; invoking it applies that value to the forecast view
 * through setEnabledStatic.
 */
package app.forecast;

import kotlin.jvm.functions.Function0;

public final class SetEnabledTask implements Function0 {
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
