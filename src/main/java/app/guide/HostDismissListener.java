package app.guide;

import android.content.DialogInterface;

/**
 * Routes dismissal to the static StartScreenController.onDialogDismiss with the owner captured
 * here. Cancel goes through HostCancelListener instead.
 */
public final class HostDismissListener implements DialogInterface.OnDismissListener {
    public final StartScreenController owner;

    /**
     * Create a dismiss listener that delegates to the given controller.
     * <p>
     * The provided controller will be used as the handler for dialog dismissal.
     *
     * @param controller the controller that should receive dismiss callbacks
     */
    public HostDismissListener(StartScreenController controller) {
        this.owner = controller;
    }

    /**
     * Handle a dialog dismiss event by delegating to the attached controller.
     *
     * @param dialog the dialog that was dismissed
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        StartScreenController.onDialogDismiss(owner, dialog);
    }
}
