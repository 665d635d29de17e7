/*
 * Connects a switch widget to one SwitchSetting: when the button's checked state changes, the
 * activity, that setting, the button and the new checked value all go to
 * WeatherSettingsActivity.onSwitchToggled. A listener only ever reports the setting it was built
 * with.
 */
package app.options.listeners;

import android.widget.CompoundButton;

import app.model3.SwitchSetting;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final WeatherSettingsActivity activity;
    public final SwitchSetting settings;

    public WeatherSettingsCheckedListener(WeatherSettingsActivity weatherSettingsActivity, SwitchSetting switchSetting) {
        this.activity = weatherSettingsActivity;
        this.settings = switchSetting;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        WeatherSettingsActivity.onSwitchToggled(this.activity, this.settings, compoundButton, isChecked);
    }
}
