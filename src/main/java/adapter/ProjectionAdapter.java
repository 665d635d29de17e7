package adapter;

import android.util.TypedValue;
import android.widget.RemoteViews;

/** Applies a fitted text size (px, see projection.TextFitter) to a widget text view. */
public final class ProjectionAdapter {
    private ProjectionAdapter() {
    }

    public static void apply(RemoteViews views, int viewId, float textSizePx) {
        views.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }
}
