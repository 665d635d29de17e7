/*
 * Dialog cancel listener that calls WeatherSettingsActivity.onDialogCancel with the activity given
 * at construction and the cancelled dialog; Android runs it when the dialog is cancelled, not on
 * every dismissal.
 */
package app.options.listeners;

import android.content.DialogInterface;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsCancelListener implements DialogInterface.OnCancelListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsCancelListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        WeatherSettingsActivity.onDialogCancel(this.activity, dialogInterface);
    }
}
