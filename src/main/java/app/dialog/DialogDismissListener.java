/*
 * Dismiss listener that forwards the dismissed dialog and the DialogController given at
 * construction to the static DialogController.onDialogDismiss.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DialogController owner;

    public DialogDismissListener(DialogController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DialogController.onDialogDismiss(owner, dialog);
    }
}
