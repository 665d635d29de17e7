/*
 * Passes each checked-state change of a compound button, with the button and its new state, to the
 * static ButtonHandler.onCheckedChange for the stored owner.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final ButtonHandler owner;

    public CheckedChangeListener(ButtonHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ButtonHandler.onCheckedChange(owner, buttonView, isChecked);
    }
}
