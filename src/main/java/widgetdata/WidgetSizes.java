package widgetdata;

import android.appwidget.AppWidgetManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SizeF;

import java.util.List;

/**
 * The sizes (dp) a launcher reports in a widget's options: in portrait the width is the
 * minimum and the height the maximum, in landscape the other way round; on API 31+ also the list
 * of exact sizes. Missing values are 0.
 */
public class WidgetSizes {
    public final int minWidth;
    public final int maxWidth;
    public final int minHeight;
    public final int maxHeight;
    public final int portraitWidth;
    public final int landscapeWidth;
    public final int portraitHeight;
    public final int landscapeHeight;
    private final List<SizeF> sizes;

    public WidgetSizes(Bundle options) {
        Bundle o = options != null ? options : Bundle.EMPTY;
        minWidth = o.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        maxWidth = o.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        minHeight = o.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        maxHeight = o.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        portraitWidth = minWidth;
        landscapeWidth = maxWidth;
        portraitHeight = maxHeight;
        landscapeHeight = minHeight;
        sizes = Build.VERSION.SDK_INT >= 31 ? o.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES) : null;
    }

    public List<SizeF> getSizes() {
        return sizes;
    }
}
