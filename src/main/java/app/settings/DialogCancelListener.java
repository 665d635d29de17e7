package app.settings;

import android.content.DialogInterface;

import app.dialog.SettingsDialog;

/**
 * Forwards a dialog cancel to SettingsDialogActions.onDialogCancel together with the dialog
 * captured at construction.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final SettingsDialog settingsDialog;

    public DialogCancelListener(SettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SettingsDialogActions.onDialogCancel(this.settingsDialog, dialogInterface);
    }
}
