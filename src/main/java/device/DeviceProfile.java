package device;

import android.content.res.Configuration;

import app.runtime.AppRuntime;

/**
 * What kind of device and screen this is: tablet (smallest width 600 dp or more), phone, TV,
 * large screen, portrait. Static; Companion and instance are kept for the callers that reach the
 * same answers through them.
 */
public final class DeviceProfile {
    public static final DeviceProfile Companion = new DeviceProfile();
    public static final DeviceProfile instance = Companion;
    /** Set by the start on a TV. */
    public static boolean isTv;

    private DeviceProfile() {
    }

    public static void setTv(boolean tv) {
        isTv = tv;
    }

    private static Configuration configuration() {
        return AppRuntime.getInstance().getContext().getResources().getConfiguration();
    }

    public static boolean isTablet() {
        return configuration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone() {
        return !isTv && !isTablet();
    }

    public static boolean isLargeScreen() {
        return (configuration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPortrait() {
        return configuration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
