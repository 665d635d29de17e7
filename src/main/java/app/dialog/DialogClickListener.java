/*
 * View click listener that routes each click, with its stored DialogController, to the static
 * DialogController.onPrimaryClick.
 */
package app.dialog;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final DialogController owner;

    public DialogClickListener(DialogController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        DialogController.onPrimaryClick(owner, view);
    }
}
