/*
 * Implements ClockViews by turning the values stored through its setters into one RemoteViews of
 * the set layout on each build call. build only reads fields, so the setters can come in any order
 * and build can be repeated; ExtendedWidgetBuilder nests such a result into its clock_container.
 * Text colours follow the theme flag, the background colour and textAlpha. Taps are bound only for
 * the actions that were set.
 */
package widgetbuilder;

import android.app.PendingIntent;
import android.view.View;
import android.widget.RemoteViews;

import app.runtime.AppRuntime;
import widgetmodel.ClockViews;
import widgetview.WidgetViewUtil;
import yo.app.R;

/**
 * Builds the clock part of the small clock widget from its layout: the time and date clocks in
 * the location's time zone (the date by a pattern, or a fixed text on legacy platforms), the
 * time-of-day subline, the detail line (time zone or legacy date detail), the location title,
 * temperature and weather icon, the tinted background (none when transparent or with the device
 * theme), the text alpha, and the taps that were given (unset ones stay untouched).
 */
public class SmallWidgetBuilder implements ClockViews {
    public int backgroundRes;
    public int color;
    public float alpha;
    public int accentColor;
    private boolean deviceTheme;
    private int layoutId;
    private boolean showSubline;
    private String dateText;
    private String subline;
    private String detailText;
    private String timeZoneText;
    private String datePattern;
    private String title;
    private String temperature;
    private boolean weatherVisible;
    private boolean iconVisible;
    private String weatherIcon;
    private boolean transparent;
    /**
     * Becomes the top (alpha) byte of the text colour in build, so it is read as 0..255; the
     * default 255 keeps text opaque.
     */
    private int textAlpha = 255;
    private float timeTextSize;
    private PendingIntent settingsAction;
    private PendingIntent locationAction;
    private PendingIntent calendarAction;
    private PendingIntent primaryAction;
    private PendingIntent secondaryAction;

    public void setDeviceTheme(boolean deviceTheme) {
        this.deviceTheme = deviceTheme;
    }

    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setShowSubline(boolean showSubline) {
        this.showSubline = showSubline;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setSubline(String subline) {
        this.subline = subline;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public void setTimeZoneText(String timeZoneText) {
        this.timeZoneText = timeZoneText;
    }

    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWeatherVisible(boolean weatherVisible) {
        this.weatherVisible = weatherVisible;
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    public void setWeatherIcon(String name) {
        this.weatherIcon = name;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    /** The size (px) of the time text; 0 keeps the layout's. */
    public void setTimeTextSize(float timeTextSize) {
        this.timeTextSize = timeTextSize;
    }

    public void setSettingsAction(PendingIntent action) {
        this.settingsAction = action;
    }

    public void setLocationAction(PendingIntent action) {
        this.locationAction = action;
    }

    public void setCalendarAction(PendingIntent action) {
        this.calendarAction = action;
    }

    public void setPrimaryAction(PendingIntent action) {
        this.primaryAction = action;
    }

    public void setSecondaryAction(PendingIntent action) {
        this.secondaryAction = action;
    }

    /**
     * A null action binds nothing, so that view gets no pending intent from this builder.
     */
    private static void click(RemoteViews views, int viewId, PendingIntent action) {
        if (action != null) {
            views.setOnClickPendingIntent(viewId, action);
        }
    }

    @Override
    public RemoteViews build() {
        RemoteViews views = new RemoteViews(AppRuntime.getInstance().getContext().getPackageName(), layoutId);
        // Transparent hides the background view entirely. Otherwise WidgetViewUtil tints it, which
        // returns at once under the device theme, so the layout's own background stays.
        if (transparent) {
            views.setViewVisibility(R.id.background, View.GONE);
        } else {
            WidgetViewUtil.applyBackground(views, R.id.background, deviceTheme, backgroundRes, color, alpha);
        }
        // Both TextClocks get the zone through their setTimeZone method; without zone text they
        // stay on the system zone.
        if (timeZoneText != null) {
            views.setString(R.id.time, "setTimeZone", timeZoneText);
            views.setString(R.id.date, "setTimeZone", timeZoneText);
        }
        // A size of 0 or less keeps the layout's size; ClockTextSizer yields 0 when the widget's
        // height or width is 0.
        if (timeTextSize > 0) {
            views.setTextViewTextSize(R.id.time, android.util.TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        }
        // Without a pattern the fixed date text is wrapped in single quotes so the clock shows it
        // literally, with inner quotes doubled: "it's" becomes 'it''s'.
        String pattern = datePattern != null ? datePattern : "'" + (dateText != null ? dateText : "").replace("'", "''") + "'";
        // Both the 12- and 24-hour formats get the same pattern, so the date reads the same
        // whichever mode the device uses.
        views.setCharSequence(R.id.date, "setFormat12Hour", pattern);
        views.setCharSequence(R.id.date, "setFormat24Hour", pattern);
        views.setViewVisibility(R.id.subline, showSubline ? View.VISIBLE : View.GONE);
        views.setTextViewText(R.id.subline, subline != null ? subline : "");
        views.setTextColor(R.id.subline, accentColor);
        // The detail line prefers the detail text, then falls back to the time zone text, then to
        // empty.
        views.setTextViewText(R.id.detail, detailText != null ? detailText : timeZoneText != null ? timeZoneText : "");
        views.setTextViewText(R.id.location_name, title);
        views.setTextViewText(R.id.temperature, temperature);
        // Only an exact opaque white (0xFFFFFFFF) without the device theme gets dark text. For
        // example, textAlpha 128 gives 0x80202020 on white and 0x80FFFFFF in every other case.
        int textColor = (textAlpha << 24) | (deviceTheme ? 0xFFFFFF : color == 0xFFFFFFFF ? 0x202020 : 0xFFFFFF);
        for (int id : new int[]{R.id.time, R.id.date, R.id.detail, R.id.location_name, R.id.temperature}) {
            views.setTextColor(id, textColor);
        }
        // Temperature turns INVISIBLE rather than GONE, so it keeps its space. The icon is GONE
        // unless both weather and icon are on.
        views.setViewVisibility(R.id.temperature, weatherVisible ? View.VISIBLE : View.INVISIBLE);
        views.setViewVisibility(R.id.weather_icon, weatherVisible && iconVisible ? View.VISIBLE : View.GONE);
        // applyIcon sets placeholder art and uses the name as content description; with no name
        // the layout's image stays.
        if (weatherIcon != null) {
            WidgetViewUtil.applyIcon(views, R.id.weather_icon, weatherIcon);
        }
        // The taps land on these views: settings on the config button, location on the
        // temperature, calendar on the date, primary on refresh and secondary on the location
        // name.
        click(views, R.id.config_button, settingsAction);
        click(views, R.id.temperature, locationAction);
        click(views, R.id.date, calendarAction);
        click(views, R.id.refresh_button, primaryAction);
        click(views, R.id.location_name, secondaryAction);
        return views;
    }
}
