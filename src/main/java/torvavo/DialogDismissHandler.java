package torvavo;

import android.content.DialogInterface;

/**
 * Carries its owner so the static TorvaVo.onDialogDismiss knows which instance was
 * dismissed.
 */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final TorvaVo owner;

    public DialogDismissHandler(TorvaVo dialogs) {
        this.owner = dialogs;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        TorvaVo.onDialogDismiss(this.owner, dialogInterface);
    }
}
