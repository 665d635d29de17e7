package platform;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Process-wide display and run-mode flags. workerMode: periodic work runs in WorkManager workers
 * instead of in-process helpers.
 */
public final class DisplayUtils {
    public static boolean workerMode;
    /** True while the system restricts the app's background work: the rain check stays off. */
    public static boolean isRestricted;
    /** True where the UI is driven by D-pad focus (TV): focusable controls take focus. */
    public static boolean useFocus;
    /** Shows the debug parts of the display (set for debugging). */
    public static boolean debug;

    /** The screen's shorter side in pixels. */
    public static int getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** The activity's screen width and height in pixels. */
    public static int[] getScreenSize(android.app.Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private DisplayUtils() {
    }

    /** The screen width in pixels. */
    public static int getScreenWidth() {
        return app.runtime.AppRuntime.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen height in pixels. */
    public static int getScreenHeight() {
        return app.runtime.AppRuntime.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
