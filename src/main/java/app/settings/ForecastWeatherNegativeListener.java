/*
 * Forwards a dialog button press to the static
 * ForecastWeatherSettingsActivity.onNegativeButtonClick. It passes the activity captured at
 * construction, the dialog and the button identifier, so the handler runs against that activity
 * instance.
 */
package app.settings;

import android.content.DialogInterface;

import yo.weather.ui.mp.ForecastWeatherSettingsActivity;

public final class ForecastWeatherNegativeListener implements DialogInterface.OnClickListener {
    public final ForecastWeatherSettingsActivity activity;

    public ForecastWeatherNegativeListener(ForecastWeatherSettingsActivity forecastWeatherSettingsActivity) {
        this.activity = forecastWeatherSettingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ForecastWeatherSettingsActivity.onNegativeButtonClick(this.activity, dialogInterface, i);
    }
}
