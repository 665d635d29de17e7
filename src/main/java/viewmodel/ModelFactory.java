package viewmodel;

import widgetmodel.WidgetConfig;
import yo.widget.WidgetOptions;

/**
 * Makes a clock widget's config for a theme id (WidgetOptions.Theme ordinal) from the widget's
 * options, once per theme: light is white at alpha 0.9 with a blue accent, dark and device black
 * at alpha 0.6 with an amber accent; bold follows the options' bold font.
 */
public final class ModelFactory {
    private ModelFactory() {
    }

    public static WidgetConfig create(int themeId, ModelCache cache) {
        WidgetConfig config = cache.configs.get(themeId);
        if (config != null) {
            return config;
        }
        config = new WidgetConfig();
        config.id = cache.widget.id;
        config.theme = WidgetOptions.Theme.values()[themeId];
        boolean light = config.theme == WidgetOptions.Theme.THEME_LIGHT;
        config.color = light ? 0xFFFFFFFF : 0xFF000000;
        config.alpha = light ? 0.9f : 0.6f;
        config.accentColor = light ? 0xFF1565C0 : 0xFFFFB300;
        config.bold = cache.widget.options.boldFont;
        cache.configs.put(themeId, config);
        return config;
    }
}
