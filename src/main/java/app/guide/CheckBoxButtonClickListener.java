package app.guide;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

/**
 * Forwards a click to the static SaleGuide.onGetFullVersionClick. The checkbox and dialog captured
 * at construction go with it, along with the clicked view.
 */
public final class CheckBoxButtonClickListener implements View.OnClickListener {
    public final SaleGuide owner;
    public final CheckBox checkBox;
    public final Dialog dialog;

    /**
     * Create listener bound to a SaleGuide instance and its dialog.
     * <p>
     * Stores references to the owning guide, the checkbox, and the active dialog
     * so that clicks can be delegated to SaleGuide.onGetFullVersionClick.
     *
     * @param guide the SaleGuide instance handling the click
     * @param cb the CheckBox passed on to the guide
     * @param dialog the Dialog passed on to the guide
     */
    public CheckBoxButtonClickListener(SaleGuide guide, CheckBox cb, Dialog dialog) {
        this.owner = guide;
        this.checkBox = cb;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SaleGuide.onGetFullVersionClick(owner, checkBox, dialog, view);
    }
}
