/*
 * Shared stateless cancel listener that sends every dialog cancel to the static
 * DialogButtons.onDialogCancel, with no owner attached.
 */
package dialogbuttons;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    private DialogCancelListener() {
    }

    public final void onCancel(DialogInterface dialogInterface) {
        DialogButtons.onDialogCancel(dialogInterface);
    }
}
