/*
 * Click listener for the pre-API-31 widget chooser; WidgetPinner.onWidgetChosen looks up the
 * clicked index in the stored list, so that list must be the one the chooser displays.
 */
package app.widget.settings;

import android.content.DialogInterface;

import java.util.List;

public final class DialogSelectListener implements DialogInterface.OnClickListener {

    public final WidgetPinner owner;

    public final List items;

    public DialogSelectListener(WidgetPinner owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        WidgetPinner.onWidgetChosen(this.owner, this.items, dialog, index);
    }
}
