/*
 * Passes each dialog click, with its which value and the activity fixed at construction, to
 * WeatherSettingsActivity.onDialogConfirm; the listener does no filtering, so the which value
 * reaches the handler unchanged.
 */
package app.options.listeners;

import android.content.DialogInterface;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsPositiveClickListener implements DialogInterface.OnClickListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsPositiveClickListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        WeatherSettingsActivity.onDialogConfirm(this.activity, dialogInterface, i);
    }
}
