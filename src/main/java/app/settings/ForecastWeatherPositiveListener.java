/*
 * Forwards a dialog button press to the static
 * ForecastWeatherSettingsActivity.onPositiveButtonClick. It passes the activity captured at
 * construction, the dialog and the button identifier, so the handler runs against that activity
 * instance.
 */
package app.settings;

import android.content.DialogInterface;

import yo.weather.ui.mp.ForecastWeatherSettingsActivity;

public final class ForecastWeatherPositiveListener implements DialogInterface.OnClickListener {
    public final ForecastWeatherSettingsActivity activity;

    public ForecastWeatherPositiveListener(ForecastWeatherSettingsActivity forecastWeatherSettingsActivity) {
        this.activity = forecastWeatherSettingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ForecastWeatherSettingsActivity.onPositiveButtonClick(this.activity, dialogInterface, i);
    }
}
