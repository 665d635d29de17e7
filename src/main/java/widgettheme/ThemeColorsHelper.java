package widgettheme;

import widgetmodel.WidgetConfig;

/**
 * The background colours of a clock widget that shows the full forecast: the config's colour,
 * with the alpha raised to at least 0.6 when the forecast needs an opaque ground (so its text
 * stays readable).
 */
public final class ThemeColorsHelper {
    private ThemeColorsHelper() {
    }

    public static ThemeColors create(WidgetConfig config, boolean withForecast) {
        ThemeColors colors = new ThemeColors();
        colors.color = config.color;
        colors.alpha = withForecast ? Math.max(0.6f, config.alpha) : config.alpha;
        return colors;
    }

    public static class ThemeColors {
        public int color;
        public float alpha;
    }
}
