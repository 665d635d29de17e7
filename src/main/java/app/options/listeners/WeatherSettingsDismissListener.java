/*
 * Registered as a dialog cancel listener, it forwards the captured activity and the cancelled
 * dialog to WeatherSettingsActivity.onDialogDismiss; Android invokes it on cancellation, not on
 * every dismissal.
 */
package app.options.listeners;

import android.content.DialogInterface;

import yo.host.ui.options.WeatherSettingsActivity;

public final class WeatherSettingsDismissListener implements DialogInterface.OnCancelListener {
    public final WeatherSettingsActivity activity;

    public WeatherSettingsDismissListener(WeatherSettingsActivity weatherSettingsActivity) {
        this.activity = weatherSettingsActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        WeatherSettingsActivity.onDialogDismiss(this.activity, dialogInterface);
    }
}
