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

    /** The screen's shorter side in pixels. */
    public static int getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    private DisplayUtils() {
    }
}
