/*
 * Forwards a dialog button click, with its which value, to MainController.onDialogClick along with
 * the owning controller and the name fixed at construction.
 */
package app.guide;

import android.content.DialogInterface;

public final class NamedDialogClickListener implements DialogInterface.OnClickListener {
    public final MainController owner;
    public final String name;

    public NamedDialogClickListener(MainController controller, String dialogName) {
        owner = controller;
        name = dialogName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainController.onDialogClick(owner, name, dialog, which);
    }
}
