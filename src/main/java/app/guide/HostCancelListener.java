package app.guide;

import android.content.DialogInterface;

/**
 * Routes a dialog cancel to the static StartScreenController.onDialogCancel with the owner
 * captured here. HostDismissListener is the matching handler for dismissal.
 */
public final class HostCancelListener implements DialogInterface.OnCancelListener {
    public final StartScreenController owner;

    /**
     * Create a cancel listener associated with the given controller.
     * <p>
     * Stores the provided controller reference in the owner field so that
     * subsequent cancel callbacks can delegate to the owning controller.
     *
     * @param controller the controller that will handle the dialog cancel
     */
    public HostCancelListener(StartScreenController controller) {
        this.owner = controller;
    }

    /**
     * Handle a dialog cancel event.
     * <p>
     * Delegates cancellation to the owning controller with the provided dialog.
     *
     * @param dialog the dialog that was cancelled
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        StartScreenController.onDialogCancel(owner, dialog);
    }
}
