/*
 * View click listener bound to one dialog; each click forwards the dialog and the clicked view to
 * EggHuntGuide.dismissOnImageClick.
 */
package app.guide;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EggHuntGuide.dismissOnImageClick(this.dialog, view);
    }
}
