/*
 * Forwards a view click to ListSettingsController.IndexHandler.handleClick with the controller and
 * the fixed index captured at construction, so each index needs its own instance.
 */
package app.settings;

import android.view.View;

public final class IndexedMenuClickListener implements View.OnClickListener {
    public final ListSettingsController controller;
    public final int index;

    public IndexedMenuClickListener(ListSettingsController listSettingsController, int i) {
        this.controller = listSettingsController;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        ListSettingsController.IndexHandler.handleClick(this.controller, this.index, view);
    }
}
