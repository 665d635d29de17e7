/*
 * Cancel listener that forwards each dialog cancellation, with the owning helper captured at
 * construction, to DialogHelper.onSecondaryCancel.
 */
package app.host;

import android.content.DialogInterface;

public final class SecondaryCancelListener implements DialogInterface.OnCancelListener {

    public final DialogHelper owner;

    public SecondaryCancelListener(DialogHelper owner) {
        this.owner = owner;
    }

    public final void onCancel(DialogInterface dialog) {
        DialogHelper.onSecondaryCancel(owner, dialog);
    }
}
