package layout;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps an activity's content clear of the system bars: the content view is padded by the insets
 * of the status and navigation bars whenever the window hands them out.
 */
public final class ActivityLayoutHelper {
    private ActivityLayoutHelper() {
    }

    public static void apply(Activity activity, View content) {
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }
}
