/*
 * Forwards a dialog button press to the static
 * CurrentWeatherSettingsActivity.onNegativeButtonClick. It passes the activity captured at
 * construction, the dialog and the button identifier, so the handler runs against that activity
 * instance.
 */
package app.settings;

import android.content.DialogInterface;

import yo.weather.ui.mp.CurrentWeatherSettingsActivity;

public final class CurrentWeatherNegativeListener implements DialogInterface.OnClickListener {
    public final CurrentWeatherSettingsActivity activity;

    public CurrentWeatherNegativeListener(CurrentWeatherSettingsActivity currentWeatherSettingsActivity) {
        this.activity = currentWeatherSettingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CurrentWeatherSettingsActivity.onNegativeButtonClick(this.activity, dialogInterface, i);
    }
}
