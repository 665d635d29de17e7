/*
 * Stateless dialog button handler that forwards the dialog and button identifier to
 * SettingsDialogActions.onDismissClick.
 */
package app.settings;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();

    private DismissDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsDialogActions.onDismissClick(dialogInterface, i);
    }
}
