package yo.widget;

import android.content.Context;

/**
 * The look of one home-screen widget: its theme (light, dark, or the device's own widget
 * theme), bold font, and whether the widget options can be edited. The device theme counts as
 * bold for the layouts.
 */
public class WidgetOptions {
    public enum Theme {
        THEME_LIGHT, THEME_DARK, THEME_DEVICE
    }

    public Theme theme = Theme.THEME_DARK;
    public boolean boldFont;
    public boolean enabled = true;

    /** The weather icon set: "color" on the light theme, "white" on the others. */
    public String getIconSetId(Context context) {
        return theme == Theme.THEME_LIGHT ? "color" : "white";
    }
}
