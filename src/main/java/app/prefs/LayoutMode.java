package app.prefs;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The screen's layout size class, read from the screen's size bucket: small screens are SMALL,
 * large and extra-large ones LARGE, the rest NORMAL. current is the class of this device's screen.
 */
public final class LayoutMode {
    private static final int SMALL = 0;
    private static final int NORMAL = 1;
    private static final int LARGE = 2;

    public static final LayoutMode current = new LayoutMode(sizeOf(Resources.getSystem().getConfiguration()));

    private final int size;

    private LayoutMode(int size) {
        this.size = size;
    }

    private static int sizeOf(Configuration configuration) {
        int bucket = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (bucket == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            return SMALL;
        }
        return bucket >= Configuration.SCREENLAYOUT_SIZE_LARGE ? LARGE : NORMAL;
    }

    public boolean isSmall() {
        return size == SMALL;
    }

    public boolean isLarge() {
        return size == LARGE;
    }
}
