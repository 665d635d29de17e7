/*
 * Dialog click listener that passes the captured activity, the dialog and the which value to
 * WeatherSettingsActivity.onDialogNegative; it calls that method whatever which value arrives.
 */
package app.options.listeners;

import android.content.DialogInterface;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsOptionClickListener implements DialogInterface.OnClickListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsOptionClickListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        WeatherSettingsActivity.onDialogNegative(this.activity, dialogInterface, i);
    }
}
