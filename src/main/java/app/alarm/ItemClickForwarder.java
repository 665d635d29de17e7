/*
 * Forwards each list item click, with the adapter view, clicked view, position and id unchanged,
 * to the static PopupController.handleItemClick along with its owning controller.
 */
package app.alarm;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickForwarder implements AdapterView.OnItemClickListener {

    public final PopupController owner;

    public ItemClickForwarder(PopupController owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View dialog, int position, long id) {
        PopupController.handleItemClick(this.owner, adapterView, dialog, position, id);
    }
}
