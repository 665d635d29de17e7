/*
 * Dialog click listener that calls WeatherSettingsActivity.onDialogAlternate with the captured
 * activity, the dialog and the which argument, which is a button constant or an item index
 * depending on how it is registered.
 */
package app.options.listeners;

import android.content.DialogInterface;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsNegativeClickListener implements DialogInterface.OnClickListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsNegativeClickListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        WeatherSettingsActivity.onDialogAlternate(this.activity, dialogInterface, i);
    }
}
