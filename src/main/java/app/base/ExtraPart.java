/*
 * Dismiss listener that passes the dismissed dialog and its stored BaseActivity to the static
 * BaseActivity.onDialogDismissed.
 */
package app.base;

import android.content.DialogInterface;

public final class ExtraPart implements DialogInterface.OnDismissListener {
    public final BaseActivity owner;

    public ExtraPart(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        BaseActivity.onDialogDismissed(owner, dialog);
    }
}
