package widgetmodel;

import yo.widget.WidgetOptions;

/**
 * The look of a clock widget for one theme (see viewmodel.ModelFactory): theme, rounded or
 * square corners, background colour and alpha, transparency, bold text, whether the weather icon
 * shows, the accent colour, and the widget id it belongs to.
 */
public class WidgetConfig {
    public int id;
    public WidgetOptions.Theme theme;
    public boolean rounded = true;
    public int color;
    public float alpha;
    public boolean transparent;
    public boolean bold;
    public boolean showIcon = true;
    public int accentColor;
}
