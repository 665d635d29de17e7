/*
 * Function1 adapter: its one argument is cast to RequestState and given, with the activity fixed
 * at construction, to WeatherSettingsActivity.onPropertyDialogAction, whose return value becomes
 * the result of invoke.
 */
package app.options.listeners;

import app.model3.RequestState;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsInfoFunction implements kotlin.jvm.functions.Function1 {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsInfoFunction(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        return WeatherSettingsActivity.onPropertyDialogAction(this.activity, (RequestState) obj);
    }
}
