/*
 * Click listener tied to one DialogButtons instance; each dialog button click goes, with that
 * owner, to the static DialogButtons.onButtonClick.
 */
package dialogbuttons;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final DialogButtons owner;

    public DialogClickListener(DialogButtons dialogs) {
        this.owner = dialogs;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogButtons.onButtonClick(this.owner, dialogInterface, i);
    }
}
