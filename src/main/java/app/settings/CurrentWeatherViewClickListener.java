/*
 * Turns a view click into a call to the static CurrentWeatherSettingsActivity.onViewClick, passing
 * the activity captured at construction and the clicked view.
 */
package app.settings;

import android.view.View;

import yo.weather.ui.mp.CurrentWeatherSettingsActivity;

public final class CurrentWeatherViewClickListener implements View.OnClickListener {
    public final CurrentWeatherSettingsActivity activity;

    public CurrentWeatherViewClickListener(CurrentWeatherSettingsActivity currentWeatherSettingsActivity) {
        this.activity = currentWeatherSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        CurrentWeatherSettingsActivity.onViewClick(this.activity, view);
    }
}
