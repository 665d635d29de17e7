/*
 * Event listener that casts its payload to SwitchSetting and forwards it with the captured
 * activity to WeatherSettingsActivity.onReportStateChanged; payloads of other types fail with
 * ClassCastException before the call.
 */
package app.options.listeners;

import app.model3.SwitchSetting;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsUpdateEventListener implements rs.lib.mp.event.EventListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsUpdateEventListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onEvent(Object obj) {
        WeatherSettingsActivity.onReportStateChanged(this.activity, (SwitchSetting) obj);
    }
}
