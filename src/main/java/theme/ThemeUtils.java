package theme;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads attributes of a theme style that is not the context's own.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The first attribute's colour in the given style (0 when the style has none). */
    public static ThemeAttributes resolveAttributes(Context context, int styleRes, int[] attrs) {
        TypedArray values = context.obtainStyledAttributes(styleRes, attrs);
        try {
            return new ThemeAttributes(values.getColor(0, 0));
        } finally {
            values.recycle();
        }
    }
}
