/*
 * Forwards touch events to PanelController.onPanelTouch and returns its result, which tells
 * Android whether the touch was consumed.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

public final class PanelTouchListener implements View.OnTouchListener {
    public final PanelController panelController;

    public PanelTouchListener(PanelController panelController) {
        this.panelController = panelController;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return PanelController.onPanelTouch(this.panelController, view, motionEvent);
    }
}
