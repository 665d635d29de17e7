package app.guide;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Forwards a dialog cancel to the static SaleGuide.onSaleDialogDismiss. The owner and checkbox
 * fixed at construction go with it.
 */
public final class CheckBoxCancelListener implements DialogInterface.OnCancelListener {
    public final SaleGuide owner;
    public final CheckBox checkBox;

    /**
     * Constructs a CheckBoxCancelListener with references to the owner guide and checkbox.
     *
     * @param guide the SaleGuide that handles the cancel
     * @param cb the CheckBox passed on to the guide
     */
    public CheckBoxCancelListener(SaleGuide guide, CheckBox cb) {
        this.owner = guide;
        this.checkBox = cb;
    }

    /**
     * Called when a dialog is cancelled.
     * <p>
     * Delegates handling to the owning SaleGuide, forwarding the cancel event.
     *
     * @param dialog the dialog that was cancelled
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        SaleGuide.onSaleDialogDismiss(owner, checkBox, dialog);
    }
}
