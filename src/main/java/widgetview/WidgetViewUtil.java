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
        views.setImageViewResource(viewId, R.drawable.widget_weather_icon);
        views.setContentDescription(viewId, iconSetId + "_" + index);
    }
}
