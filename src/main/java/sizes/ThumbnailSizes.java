package sizes;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The side of a square landscape thumbnail in pixels: a third of the screen's shorter side, at
 * least 96dp and at most 180dp.
 */
public final class ThumbnailSizes {
    public static final ThumbnailSizes instance = new ThumbnailSizes();

    public int compute(Activity activity) {
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        int side = Math.min(m.widthPixels, m.heightPixels) / 3;
        return Math.max(Math.round(96 * m.density), Math.min(side, Math.round(180 * m.density)));
    }
}
