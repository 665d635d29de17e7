/*
 * Forwards a view click to ListSettingsController.ItemHandler.handleClick with the controller and
 * the ItemDescriptor captured at construction, plus the clicked view. Each described item
 * therefore gets its own listener instance.
 */
package app.settings;

import android.view.View;

import app.items.ItemDescriptor;

public final class ItemMenuClickListener implements View.OnClickListener {
    public final ListSettingsController controller;
    public final ItemDescriptor itemDescriptor;

    public ItemMenuClickListener(ListSettingsController listSettingsController, ItemDescriptor itemDescriptor) {
        this.controller = listSettingsController;
        this.itemDescriptor = itemDescriptor;
    }

    @Override
    public final void onClick(View view) {
        ListSettingsController.ItemHandler.handleClick(this.controller, this.itemDescriptor, view);
    }
}
