/*
 * Forwards dialog clicks to WeatherSettingsActivity.onDialogNeutral along with the activity given
 * at construction, the dialog and the which value Android supplies for the pressed button or
 * chosen item.
 */
package app.options.listeners;

import android.content.DialogInterface;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsNeutralClickListener implements DialogInterface.OnClickListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsNeutralClickListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        WeatherSettingsActivity.onDialogNeutral(this.activity, dialogInterface, i);
    }
}
