package torvavo;

import android.content.DialogInterface;

/**
 * Stateless shared instance; every cancel goes to TorvaVo.onDialogCancel with no owner.
 */
public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public static final DialogCancelHandler INSTANCE = new DialogCancelHandler();

    private DialogCancelHandler() {
    }

    public final void onCancel(DialogInterface dialogInterface) {
        TorvaVo.onDialogCancel(dialogInterface);
    }
}
