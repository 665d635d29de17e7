/*
 * Forwards a dialog button press to SettingsDialogActions.onConfirmClick, together with the
 * Function0 captured at construction, the dialog and the button identifier it received.
 */
package app.settings;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final Function0 settingsDialog;

    public ConfirmDialogClickListener(Function0 settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsDialogActions.onConfirmClick(this.settingsDialog, dialogInterface, i);
    }
}
