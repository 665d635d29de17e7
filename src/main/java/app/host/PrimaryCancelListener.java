/*
 * Cancel listener that forwards each dialog cancellation, with the owning helper captured at
 * construction, to DialogHelper.onPrimaryCancel.
 */
package app.host;

import android.content.DialogInterface;

public final class PrimaryCancelListener implements DialogInterface.OnCancelListener {

    public final DialogHelper owner;

    public PrimaryCancelListener(DialogHelper owner) {
        this.owner = owner;
    }

    public final void onCancel(DialogInterface dialog) {
        DialogHelper.onPrimaryCancel(owner, dialog);
    }
}
