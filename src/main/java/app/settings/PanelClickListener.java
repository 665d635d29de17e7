/*
 * Turns a view click into a call to the static PanelController.onPanelClick with the controller
 * captured at construction.
 */
package app.settings;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
    public final PanelController panelController;

    public PanelClickListener(PanelController panelController) {
        this.panelController = panelController;
    }

    @Override
    public final void onClick(View view) {
        PanelController.onPanelClick(this.panelController, view);
    }
}
