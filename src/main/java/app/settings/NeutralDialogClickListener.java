/*
 * Forwards a dialog button press to SettingsDialogActions.onNeutralClick, together with the
 * Function0 captured at construction, the dialog and the button identifier it received.
 */
package app.settings;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class NeutralDialogClickListener implements DialogInterface.OnClickListener {
    public final Function0 settingsDialog;

    public NeutralDialogClickListener(Function0 settingsDialog) {
        this.settingsDialog = settingsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsDialogActions.onNeutralClick(this.settingsDialog, dialogInterface, i);
    }
}
