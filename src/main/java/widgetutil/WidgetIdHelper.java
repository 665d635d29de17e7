package widgetutil;

import android.content.Context;

/** Holds the context the clock widget controller looks widget ids up in; it keeps nothing else. */
public class WidgetIdHelper {
    private final Context context;

    public WidgetIdHelper(Context context) {
        this.context = context;
    }
}
