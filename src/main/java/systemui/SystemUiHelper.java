package systemui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows or hides the system bars of an activity's window: fullscreen hides them (immersive);
 * otherwise they show, light when lightBars is set.
 */
public final class SystemUiHelper {
    private SystemUiHelper() {
    }

    public static void apply(Activity activity, ViewGroup decorView, boolean fullscreen, boolean lightBars) {
        if (activity == null || decorView == null) return;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (fullscreen) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else if (lightBars) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
