/*
 * View click listener that routes each click, with its stored DialogController, to the static
 * DialogController.onSecondaryClick.
 */
package app.dialog;

import android.view.View;

public final class DialogClickListener2 implements View.OnClickListener {
    public final DialogController owner;

    public DialogClickListener2(DialogController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        DialogController.onSecondaryClick(owner, view);
    }
}
