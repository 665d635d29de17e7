/*
 * Builds the forecast strip's RemoteViews anew on each getForecastViews call, from the moment
 * model's forecast and the settings stored beforehand. setSize supplies the width that decides the
 * item count, setConfig the theme and accent colour, the two factories the tap intents, and
 * handleIntent the highlighted item. Each item is a fresh widget_forecast_item nested into
 * widget_forecast_strip. Days are counted from the moment's local time, so they follow the
 * location's calendar while forecast lookups use GMT.
 */
package widgetmodel;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import app.runtime.AppRuntime;
import app.time.TimeFormat;
import i18n.LocalizedNames;
import intents.CalendarIntentFactory;
import intents.IntentFactory;
import yo.app.R;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.weather.WeatherInterval;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.weather.WeatherUtil;
import yo.widget.WidgetOptions;

/**
 * The forecast strip of a clock widget: one item per day from today, at the local noon of the
 * day, as many as fit the width (widget_forecast_item_width each, 1 to 5). An item shows the
 * weekday (showDate, with "12:00" when showTime) and the temperature (showWeather, "-" without a
 * forecast interval). A tap on an item sends the item intent (intent factory); with the
 * extended mode the weekday opens the app on the day (calendar intent factory). The item of the
 * last handled intent's "extra_item_id" is drawn in the accent colour.
 */
public class ForecastController {
    /**
     * One day in milliseconds; DAY / 2 is the twelve hours that move the start of a day to its
     * noon.
     */
    private static final long DAY = 86400000L;
    public boolean showDate = true;
    public boolean showTime;
    public boolean showWeather = true;
    private final MomentModel momentModel;
    private final Context context = AppRuntime.getInstance().getContext();
    private boolean extendedEnabled;
    private boolean compact;
    private int widgetId;
    private int width;
    /**
     * -1 means no highlight, since item indices start at 0.
     */
    private int selectedItem = -1;
    private IntentFactory intentFactory;
    private CalendarIntentFactory calendarIntentFactory;
    private WidgetConfig config;

    public ForecastController(MomentModel momentModel) {
        this.momentModel = momentModel;
    }

    public void setExtendedEnabled(boolean extendedEnabled) {
        this.extendedEnabled = extendedEnabled;
    }

    /**
     * A missing extra resets the selection to -1, so each handled intent replaces the previous
     * highlight.
     */
    public void handleIntent(Intent intent) {
        selectedItem = intent.getIntExtra("extra_item_id", -1);
    }

    /** True when the location has forecast intervals. */
    public boolean isForecastEnabled() {
        return !momentModel.location.weather.forecast.getIntervals().isEmpty();
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setIntentFactory(IntentFactory intentFactory) {
        this.intentFactory = intentFactory;
    }

    public void setCalendarIntentFactory(CalendarIntentFactory calendarIntentFactory) {
        this.calendarIntentFactory = calendarIntentFactory;
    }

    public int getForecastHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.widget_forecast_height);
    }

    /**
     * Only the width is kept; it decides the item count, and the height is ignored.
     */
    public void setSize(int width, int height) {
        this.width = width;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setConfig(WidgetConfig config) {
        this.config = config;
    }

    public RemoteViews getForecastViews() {
        String packageName = context.getPackageName();
        RemoteViews strip = new RemoteViews(packageName, R.layout.widget_forecast_strip);
        strip.removeAllViews(R.id.forecast_strip);
        int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.widget_forecast_item_width);
        // For example, with a 64 px item width a width of 300 gives 300 / 64 = 4 items. A width of
        // 0 still gives 1 item, and anything wider than five items is capped at 5.
        int count = Math.max(1, Math.min(5, width / itemWidth));
        LocationInfo info = momentModel.location.getInfo();
        long localDay = TimeFormat.startOfDay(momentModel.moment.getLocalTime());
        // This is the location's offset from GMT at this moment; for UTC+3 it is 10800000 ms. It
        // turns each local noon back into GMT for the forecast lookup and the intents.
        long offset = momentModel.moment.getLocalTime() - momentModel.moment.getTime();
        // Without a config the text stays white and no item can be highlighted, since the accent
        // colour comes from the config.
        boolean light = config != null && config.theme == WidgetOptions.Theme.THEME_LIGHT;
        int textColor = light ? 0xFF202020 : 0xFFFFFFFF;
        for (int i = 0; i < count; i++) {
            // Day i starts i days after the start of today, plus twelve hours: i = 1 is tomorrow's
            // local noon.
            long localNoon = localDay + i * DAY + DAY / 2;
            long gmtNoon = localNoon - offset;
            RemoteViews item = new RemoteViews(packageName, R.layout.widget_forecast_item);
            String day = LocalizedNames.weekdayNames().get(TimeFormat.getDayOfWeek(localNoon));
            item.setTextViewText(R.id.forecast_day, showTime ? day + " 12:00" : day);
            item.setViewVisibility(R.id.forecast_day, showDate ? View.VISIBLE : View.GONE);
            WeatherInterval interval = momentModel.location.weather.forecast.findInterval(gmtNoon);
            item.setTextViewText(R.id.forecast_temperature, interval != null ? WeatherUtil.formatTemperature(interval.getWeather(), false, false) : "-");
            item.setViewVisibility(R.id.forecast_temperature, showWeather ? View.VISIBLE : View.GONE);
            int color = i == selectedItem && config != null ? config.accentColor : textColor;
            item.setTextColor(R.id.forecast_day, color);
            item.setTextColor(R.id.forecast_temperature, color);
            if (compact) {
                item.setTextViewTextSize(R.id.forecast_temperature, TypedValue.COMPLEX_UNIT_SP, 12);
            }
            if (intentFactory != null) {
                // The whole item's tap carries its index, false, the location info and its GMT
                // noon. With the extended mode the day label gets its own calendar intent, marked
                // true, which takes taps on that label.
                item.setOnClickPendingIntent(R.id.forecast_item, intentFactory.create(i, false, info, gmtNoon));
            }
            if (extendedEnabled && calendarIntentFactory != null) {
                PendingIntent open = calendarIntentFactory.create(i, true, info, gmtNoon);
                item.setOnClickPendingIntent(R.id.forecast_day, open);
            }
            // Items are appended in day order after the strip was emptied, so repeated builds
            // never stack old items.
            strip.addView(R.id.forecast_strip, item);
        }
        return strip;
    }
}
