/*
 * Forwards the cancelling of a dialog to SettingsDialogActions.onDialogCancel, passing the
 * Function0 captured at construction and the cancelled dialog.
 */
package app.settings;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Function0 settingsDialog;

    public DialogCancelListener(Function0 settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SettingsDialogActions.onDialogCancel(this.settingsDialog, dialogInterface);
    }
}
