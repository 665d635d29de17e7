/*
 * View click listener bound to one dialog; each click forwards the dialog and the clicked view to
 * EggHuntGuide.dismissOnOk.
 */
package app.guide;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EggHuntGuide.dismissOnOk(this.dialog, view);
    }
}
