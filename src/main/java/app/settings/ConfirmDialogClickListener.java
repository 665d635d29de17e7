package app.settings;

import android.content.DialogInterface;

import app.dialog.SettingsDialog;

/**
 * Forwards a dialog button click, with its button index, to SettingsDialogActions.onConfirmClick
 * for the captured dialog.
 */
public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsDialog settingsDialog;

    public ConfirmDialogClickListener(SettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsDialogActions.onConfirmClick(this.settingsDialog, dialogInterface, i);
    }
}
