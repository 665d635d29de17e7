/*
 * Turns a view click into a call to the static ForecastWeatherSettingsActivity.onViewClick,
 * passing the activity captured at construction and the clicked view.
 */
package app.settings;

import android.view.View;

import yo.weather.ui.mp.ForecastWeatherSettingsActivity;

public final class ForecastWeatherViewClickListener implements View.OnClickListener {
    public final ForecastWeatherSettingsActivity activity;

    public ForecastWeatherViewClickListener(ForecastWeatherSettingsActivity forecastWeatherSettingsActivity) {
        this.activity = forecastWeatherSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        ForecastWeatherSettingsActivity.onViewClick(this.activity, view);
    }
}
