package app.settings;

import android.view.MotionEvent;
import android.view.View;

/**
 * A collapsible settings panel: a click on its header shows or hides its body. Touches on the
 * header are not consumed, so the click still comes.
 */
public final class PanelController {
    private final View body;

    public PanelController(View header, View body) {
        this.body = body;
        header.setOnClickListener(new PanelClickListener(this));
        header.setOnTouchListener(new PanelTouchListener(this));
    }

    public static void onPanelClick(PanelController controller, View view) {
        View body = controller.body;
        body.setVisibility(body.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public static boolean onPanelTouch(PanelController controller, View view, MotionEvent event) {
        return false;
    }
}
