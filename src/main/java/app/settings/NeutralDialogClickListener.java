package app.settings;

import android.content.DialogInterface;

import app.dialog.SettingsDialog;

/**
 * Forwards a dialog button click, with its button index, to SettingsDialogActions.onNeutralClick
 * for the captured dialog.
 */
public final class NeutralDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsDialog settingsDialog;

    public NeutralDialogClickListener(SettingsDialog settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsDialogActions.onNeutralClick(this.settingsDialog, dialogInterface, i);
    }
}
