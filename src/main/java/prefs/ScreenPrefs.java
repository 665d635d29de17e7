package prefs;

import android.util.DisplayMetrics;

import app.runtime.AppRuntime;

/**
 * The screen's density as the app's resources see it: the scale of a dp in pixels and the
 * density bucket in dots per inch.
 */
public final class ScreenPrefs {
    private ScreenPrefs() {
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getDpi() {
        return metrics().densityDpi;
    }

    static DisplayMetrics metrics() {
        return AppRuntime.getInstance().getContext().getResources().getDisplayMetrics();
    }
}
