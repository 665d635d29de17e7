/*
 * Dismiss listener that passes the dismissed dialog, with the owner given at construction, to the
 * static BaseDialogHost.onDialogDismiss.
 */
package app.base;

import android.content.DialogInterface;

public final class BaseDialogDismissListener implements DialogInterface.OnDismissListener {
    public final BaseDialogHost owner;

    public BaseDialogDismissListener(BaseDialogHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        BaseDialogHost.onDialogDismiss(owner, dialog);
    }
}
