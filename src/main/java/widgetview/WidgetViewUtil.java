package widgetview;

import android.content.res.Configuration;
import android.widget.RemoteViews;

import yo.app.R;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.ui.WeatherIconPicker;
import yo.widget.WidgetOptions;

/**
 * Paints widget views by theme: the background colour (light theme white, dark theme near black;
 * the device theme follows the display's night state), the text colour that stays readable on
 * it, and the weather icon of the moment (hidden when there is no current weather).
 */
public final class WidgetViewUtil {
    public static final int LIGHT_BACKGROUND = 0xE6FFFFFF;
    public static final int DARK_BACKGROUND = 0xB3000000;

    private WidgetViewUtil() {
    }

    private static boolean isDark(WidgetOptions options, int displayState) {
        if (options.theme == WidgetOptions.Theme.THEME_DEVICE) {
            return (displayState & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
        return options.theme == WidgetOptions.Theme.THEME_DARK;
    }

    public static void applyBackground(RemoteViews views, int viewId, WidgetOptions options, int displayState) {
        views.setInt(viewId, "setBackgroundColor", isDark(options, displayState) ? DARK_BACKGROUND : LIGHT_BACKGROUND);
    }

    /**
     * A background image view painted with a drawable tinted to the colour at the alpha (0..1);
     * with the device theme the layout's own background is kept.
     */
    public static void applyBackground(RemoteViews views, int viewId, boolean deviceTheme, int backgroundRes, int color, float alpha) {
        if (deviceTheme) {
            return;
        }
        views.setImageViewResource(viewId, backgroundRes);
        views.setInt(viewId, "setColorFilter", color | 0xFF000000);
        views.setInt(viewId, "setImageAlpha", Math.round(alpha * 255));
    }

    /** An icon named by its set and index; the placeholder art shows, the name is its description. */
    public static void applyIcon(RemoteViews views, int viewId, String name) {
        views.setImageViewResource(viewId, R.drawable.widget_weather_icon);
        views.setContentDescription(viewId, name);
    }

    public static int textColor(WidgetOptions options, int displayState) {
        return isDark(options, displayState) ? 0xFFFFFFFF : 0xFF202020;
    }

    /** The icon's name (icon set + picked index) is its content description. */
    public static void applyWeatherIcon(RemoteViews views, int viewId, String iconSetId, MomentModel momentModel) {
        boolean have = momentModel.weather.have && !momentModel.weather.isExpired();
        views.setViewVisibility(viewId, have ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        if (!have) {
            return;
        }
        int index = new WeatherIconPicker().pickForDayTime(momentModel.weather, momentModel.isNight());
        applyIcon(views, viewId, iconSetId + "_" + index);
    }
}
