/*
 * Dialog dismiss listener that holds a Runnable; on dismissal it passes the runnable and the
 * dismissed dialog to EggHuntGuide.runOnDismiss.
 */
package app.guide;

import android.content.DialogInterface;

public final class DismissRunnableListener implements DialogInterface.OnDismissListener {
    public final Runnable runnable;

    public DismissRunnableListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        EggHuntGuide.runOnDismiss(this.runnable, dialog);
    }
}
