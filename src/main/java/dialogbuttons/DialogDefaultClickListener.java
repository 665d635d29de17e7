/*
 * Shared stateless click listener; every dialog button click, with its button index, goes to the
 * static DialogButtons.onDefaultButtonClick, which receives no owner.
 */
package dialogbuttons;

import android.content.DialogInterface;

public final class DialogDefaultClickListener implements DialogInterface.OnClickListener {
    public static final DialogDefaultClickListener INSTANCE = new DialogDefaultClickListener();

    private DialogDefaultClickListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogButtons.onDefaultButtonClick(dialogInterface, i);
    }
}
