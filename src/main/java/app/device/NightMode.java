package app.device;

import android.content.res.Configuration;

/**
 * Reads the night bits of a configuration's uiMode.
 */
public final class NightMode {

    private NightMode() {
    }

    public static boolean isNightMode(Configuration config) {
        return (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
