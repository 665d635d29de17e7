/*
 * Event listener that casts each event payload to SwitchSetting and hands it, with the captured
 * activity, to WeatherSettingsActivity.onSwitchStateChanged; a payload of another type throws
 * ClassCastException first.
 */
package app.options.listeners;

import app.model3.SwitchSetting;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsDayEventListener implements rs.lib.mp.event.EventListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsDayEventListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onEvent(Object obj) {
        WeatherSettingsActivity.onSwitchStateChanged(this.activity, (SwitchSetting) obj);
    }
}
