/*
 * Kotlin Function1 that casts its one argument to RequestState and passes it with the captured
 * activity to WeatherSettingsActivity.onErrorDialogAction, returning that result; any other
 * argument type throws ClassCastException.
 */
package app.options.listeners;

import app.model3.RequestState;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsBindFunction implements kotlin.jvm.functions.Function1 {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsBindFunction(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        return WeatherSettingsActivity.onErrorDialogAction(this.activity, (RequestState) obj);
    }
}
