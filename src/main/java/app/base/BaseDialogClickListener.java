/*
 * Dialog button listener that forwards the dialog and the index of the pressed button, with its
 * stored owner, to BaseDialogHost.onDialogClick.
 */
package app.base;

import android.content.DialogInterface;

public final class BaseDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseDialogHost owner;

    public BaseDialogClickListener(BaseDialogHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseDialogHost.onDialogClick(owner, dialog, which);
    }
}
