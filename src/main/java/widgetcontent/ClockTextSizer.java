package widgetcontent;

import android.content.Context;

import widgetbuilder.SmallWidgetBuilder;

/**
 * Sizes the clock text of the small clock widget to the widget: at most half the height (0.45 on
 * the big layout) and a quarter of the width (a fifth less on an opaque background, which takes
 * padding).
 */
public class ClockTextSizer {
    public int height;
    public int width;
    public boolean big;
    public boolean transparent;
    private final Context context;

    public ClockTextSizer(Context context) {
        this.context = context;
    }

    public void applyTo(SmallWidgetBuilder builder) {
        float byHeight = height * (big ? 0.45f : 0.5f);
        float byWidth = width / (transparent ? 4f : 5f);
        builder.setTimeTextSize(Math.min(byHeight, byWidth));
    }
}
