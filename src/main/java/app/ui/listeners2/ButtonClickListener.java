/*
 * Click listener that passes each click, with the clicked view, to the static
 * ButtonHandler.onButtonClick for its stored owner.
 */
package app.ui.listeners2;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final ButtonHandler owner;

    public ButtonClickListener(ButtonHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ButtonHandler.onButtonClick(owner, v);
    }
}
