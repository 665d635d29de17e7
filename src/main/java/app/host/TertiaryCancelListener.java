/*
 * Cancel listener that forwards each dialog cancellation, with the owning helper captured at
 * construction, to DialogHelper.onTertiaryCancel.
 */
package app.host;

import android.content.DialogInterface;

public final class TertiaryCancelListener implements DialogInterface.OnCancelListener {

    public final DialogHelper owner;

    public TertiaryCancelListener(DialogHelper owner) {
        this.owner = owner;
    }

    public final void onCancel(DialogInterface dialog) {
        DialogHelper.onTertiaryCancel(owner, dialog);
    }
}
