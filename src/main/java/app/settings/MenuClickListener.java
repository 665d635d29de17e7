/*
 * Forwards a view click to ListSettingsController.ButtonHandler.handleClick, passing the
 * controller captured at construction and the clicked view.
 */
package app.settings;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    public final ListSettingsController controller;

    public MenuClickListener(ListSettingsController listSettingsController) {
        this.controller = listSettingsController;
    }

    @Override
    public final void onClick(View view) {
        ListSettingsController.ButtonHandler.handleClick(this.controller, view);
    }
}
