package app.guide;

import android.app.Dialog;
import android.view.View;

/**
 * Passes the dialog captured at construction to the static SaleGuide.onCloseSaleClick. That dialog
 * is not derived from the clicked view, and the view is forwarded as received.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final SaleGuide owner;
    public final Dialog dialog;

    /**
     * Create a click listener for dialog buttons.
     * <p>
     * Associates the given SaleGuide owner with the active Dialog so that
     * onClick can delegate handling to the guide for this dialog.
     *
     * @param guide  the SaleGuide instance that owns the dialog
     * @param dialog the Dialog to which the listener is attached
     */
    public DialogButtonClickListener(SaleGuide guide, Dialog dialog) {
        this.owner = guide;
        this.dialog = dialog;
    }

    /**
     * Handle click on dialog control.
     * <p>
     * Delegates processing of the click to the owner SaleGuide,
     * passing the stored dialog and the received view.
     *
     * @param view the view that was clicked
     */
    @Override
    public final void onClick(View view) {
        SaleGuide.onCloseSaleClick(owner, dialog, view);
    }
}
