/*
 * Passes each cancelled dialog to LandscapeOrganizerController.forwardDismiss; the private
 * constructor leaves INSTANCE as the only object, shared by every caller.
 */
package valdero;

import android.content.DialogInterface;

/**
 * Stateless singleton that forwards dialog cancellation to LandscapeOrganizerController.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    private DialogCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        LandscapeOrganizerController.forwardDismiss(dialogInterface);
    }
}
