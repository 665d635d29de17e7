/*
 * Casts each event payload to WeatherEvent and passes it with the captured activity to
 * WeatherSettingsActivity.onSettingsRequested; a payload of any other type throws
 * ClassCastException.
 */
package app.options.listeners;

import app.model3.WeatherEvent;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsEventListener implements rs.lib.mp.event.EventListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsEventListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onEvent(Object obj) {
        WeatherSettingsActivity.onSettingsRequested(this.activity, (WeatherEvent) obj);
    }
}
