/*
 * Dialog click listener that forwards each click and its button index, with the owning helper, to
 * DialogHelper.onDialogClick.
 */
package app.host;

import android.content.DialogInterface;

public final class DialogClickListener
    implements DialogInterface.OnClickListener {

    public final DialogHelper owner;

    public DialogClickListener(DialogHelper owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.onDialogClick(owner, dialog, which);
    }
}
