/*
 * Adapts a dialog cancel callback to the static LandscapeDialog.onCancelled, passing the dialog
 * captured at construction along with the cancelled interface.
 */
package app.alarm;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final LandscapeDialog dialog;

    public CancelListener(LandscapeDialog landscapeDialog) {
        this.dialog = landscapeDialog;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        LandscapeDialog.onCancelled(this.dialog, dialogInterface);
    }
}
