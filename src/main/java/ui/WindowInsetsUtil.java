package ui;

import android.graphics.Rect;
import android.view.WindowInsets;

/**
 * Reads the system bars' insets (status and navigation bars, in pixels) out of a view's window
 * insets, and consumes them so the children don't apply them again.
 */
public final class WindowInsetsUtil {
    private WindowInsetsUtil() {
    }

    public static Rect getSystemInsets(WindowInsets insets) {
        return new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    public static WindowInsets consume(WindowInsets insets) {
        return insets.consumeSystemWindowInsets();
    }
}
