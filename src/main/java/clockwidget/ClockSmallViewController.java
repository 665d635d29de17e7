/*
 * Builds the remote views for a small clock widget from a MomentModel's moment, location and
 * weather, choosing layout, colors, texts and click actions from the WidgetConfig and current
 * size. Below API 17 two DelayTimers fire just after each minute and day boundary; each tick
 * reschedules itself and dispatches updateEvent so the owner rebuilds the views. On newer
 * platforms no timers run and the views get a date pattern, time zone text and text sizes instead
 * of finished date texts. The owner calls setConfig before setSize and buildRemoteViews, and
 * createTimers before start and dispose.
 */
package clockwidget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Locale;

import app.host.HostApp;

import rs.lib.mp.event.Event;
import rs.lib.mp.time.Moment;

import yo.app.R;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.ui.WeatherIconPicker;
import yo.lib.mp.model.weather.MomentWeather;
import yo.lib.mp.model.weather.WeatherUtil;
import yo.widget.WidgetOptions;
import yo.widget.WidgetController;

import actions.ActionBuilder;
import app.model2.BuildFlags;
import logging.Log2;
import app.runtime.AppRuntime;
import i18n.Localizer;
import i18n.LocalizedNames;
import icons.WeatherIcons;
import platform.AppInfo;
import dimension.DimensionUtils;
import platform.PendingIntentFactory;
import platform.ResourceHelper;
import rs.lib.mp.event.Signal;
import text.StringUtils;
import app.time.DelayTimer;
import app.time.TimeFormat;
import timeutil.TimeFormatter;
import timeutil.TimeLabels;
import timeutil.TimeTextFormatter;
import widgetbuilder.SmallWidgetBuilder;
import widgetcontent.ClockTextSizer;
import widgetmodel.ClockViews;
import widgetmodel.WidgetConfig;
import widgettheme.ThemeColorsHelper.ThemeColors;

public class ClockSmallViewController {
    /**
     * Read by buildRemoteViews and isBigEnough without null checks, so setConfig must come first.
     */
    private WidgetConfig aConfig;
    /**
     * Set through setBold; when true, text alpha drops to 51 and the extra click actions are left
     * out.
     */
    private boolean bold;
    private DelayTimer clockTimer;
    private Context context = AppRuntime.getInstance().getContext();
    private DelayTimer dateTimer;
    private int height;
    // Old platforms refresh the clock through own timers
    private final boolean isLegacy = Build.VERSION.SDK_INT < 17;
    private final Location location;
    private final Moment moment;
    private final MomentModel momentModel;
    private ActionBuilder primaryAction;
    private ActionBuilder secondaryAction;
    private boolean showExtras;

    public String tag = "ClockSmallViewController";
    /**
     * When non-null, overrides both the config colors and the current-location colors in
     * buildRemoteViews.
     */
    public ThemeColors themeColors;
    public Signal<Object> updateEvent = new Signal<>();
    /**
     * Holds a drawable resource id; any value above 0 replaces the rounded or square background.
     */
    public int backgroundColor = 0;
    private int width;

    public ClockSmallViewController(MomentModel momentModel) {
        // Debug builds use the instance string as log tag so logs from several widgets can be told
        // apart.
        if (BuildFlags.debug) {
            this.tag = toString();
        }
        this.momentModel = momentModel;
        this.moment = momentModel.moment;
        this.location = momentModel.location;
    }

    /**
     * Static bridge for ClockViewTickListener to reach the private date tick handler.
     */
    public static void dispatchDateTick(ClockSmallViewController clockSmallViewController, Event event) {
        clockSmallViewController.onDateTick(event);
    }

    private String getDatePattern() {
        StringBuilder pattern = new StringBuilder();
        // getBestDateTimePattern exists only from API 18, so older platforms use a fixed pattern.
        if (Build.VERSION.SDK_INT < 18) {
            pattern.append("EE dd MMM");
        } else {
            pattern.append(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EE MMMM dd"));
        }
        return pattern.toString();
    }

    private boolean isBigEnough(int viewHeight) {
        if (Build.VERSION.SDK_INT < 16 || viewHeight < DimensionUtils.dpToPx(this.context, 72)) {
            return false;
        }
        // Width threshold is 300 dp when transparent, otherwise 300 less the config button touch
        // width value, compared with the stored width converted to dp.
        int minWidthDp = !this.aConfig.transparent ? 300 - ResourceHelper.dimensionOf(this.context.getResources(), R.dimen.widget_config_button_touch_width) : 300;
        if (DimensionUtils.pxToDp(this.context, this.width) < minWidthDp) {
            return false;
        }
        return true;
    }

    private void onClockTick(Event event) {
        updateClock();
    }

    private void onDateTick(Event event) {
        updateDate();
    }

    private void log(String format, Object... args) {
        if (Log2.debug) {
            Log2.d(this.tag, format, args);
        }
    }

    /**
     * Sets the next delay before notifying listeners, so the timer keeps ticking even if a
     * listener fails.
     */
    private void updateClock() {
        log("onClockControllerTick");
        scheduleClockTick();
        this.updateEvent.dispatch(null);
    }

    private void updateDate() {
        log("onDateControllerTick");
        scheduleDateTick();
        this.updateEvent.dispatch(null);
    }

    private int pickIcon(MomentWeather momentWeather, boolean night) {
        return new WeatherIconPicker().pickForDayTime(momentWeather, night);
    }

    private void scheduleClockTick() {
        // A moment that is not live leaves the timer's previous delay unchanged.
        if (this.moment.isLive()) {
            long time = this.moment.getLocalTime();
            // Delay to 100 ms past the next full minute: at 12:00:30.250, with getSecond giving
            // 30, it is 750 + 100 + 29 * 1000 = 29850 ms, landing at 12:01:00.100.
            long delay = (1000 - (time % 1000)) + 100 + (((60 - TimeFormat.getSecond(time)) - 1) * 1000);
            log("updateClockTimerInterval: next tick after %d", Long.valueOf(delay));
            this.clockTimer.setDelay(delay);
        }
    }

    private void scheduleDateTick() {
        if (this.moment.isLive()) {
            // Delay to 100 ms past the next local midnight: at 18:00:00 local it is 21600000 + 100
            // ms.
            long delay = (86400000L - (this.moment.getLocalTime() % 86400000L)) + 100;
            log("updateDateTimerInterval: next tick after %d", Long.valueOf(delay));
            this.dateTimer.setDelay(delay);
        }
    }

    /**
     * On legacy platforms createTimers must have run, since both timers are dereferenced here.
     */
    public void dispose() {
        log("dispose");
        this.updateEvent.removeAll();
        if (this.isLegacy) {
            this.clockTimer.dispose();
            this.clockTimer = null;
        }
        if (this.isLegacy) {
            this.dateTimer.dispose();
            this.dateTimer = null;
        }
    }

    public ClockViews buildRemoteViews() {
        int weatherVisibility = View.VISIBLE;
        String resolvedId = this.location.getResolvedId();
        String currentLocationId = HostApp.getInstance().getAlertStore().getCurrentLocationId();
        String resolveHomeId = HostApp.getInstance().getModel().getLocations().resolveHomeId();
        boolean isCurrentLocation = true;
        int flags = 0;
        // isCurrentLocation stays true only if the resolved id matches the current location id and
        // differs from the home id.
        if (!StringUtils.isEqual(resolvedId, currentLocationId) || StringUtils.isEqual(resolvedId, resolveHomeId)) {
            isCurrentLocation = false;
        }
        SmallWidgetBuilder smallWidgetBuilder = new SmallWidgetBuilder();
        smallWidgetBuilder.setDeviceTheme(this.aConfig.theme == WidgetOptions.Theme.THEME_DEVICE);
        // Precedence: device theme beats bold, which beats the plain layout; a big enough widget
        // takes the matching _58 variant in the same order, e.g. bold plus device theme when big
        // gives clock_small_widget_layout_58_device_theme.
        int layoutId = R.layout.clock_small_widget_layout;
        if (this.aConfig.bold) {
            layoutId = R.layout.clock_small_widget_layout_bold;
        }
        if (this.aConfig.theme == WidgetOptions.Theme.THEME_DEVICE) {
            layoutId = R.layout.clock_small_widget_layout_device_theme;
        }
        boolean big = isBigEnough(this.height);
        if (big) {
            layoutId = R.layout.clock_small_widget_layout_58;
            if (this.aConfig.bold) {
                layoutId = R.layout.clock_small_widget_layout_58_bold;
            }
            if (this.aConfig.theme == WidgetOptions.Theme.THEME_DEVICE) {
                layoutId = R.layout.clock_small_widget_layout_58_device_theme;
            }
        }
        smallWidgetBuilder.setLayout(layoutId);
        // Square or rounded by config unless the owner set a background id above 0.
        int backgroundRes = !this.aConfig.rounded ? R.drawable.small_widget_square_background : R.drawable.small_widget_background;
        if (this.backgroundColor > 0) {
            backgroundRes = this.backgroundColor;
        }
        smallWidgetBuilder.backgroundRes = backgroundRes;
        WidgetConfig config = this.aConfig;
        float alpha = config.alpha;
        int color = config.color;
        // The current location gets its own colors unless it is the home location
        if (isCurrentLocation) {
            color = -15630671;
            alpha = 0.8f;
        }
        smallWidgetBuilder.color = color;
        smallWidgetBuilder.alpha = alpha;
        // Theme colors win over both the config and current-location colors.
        ThemeColors currentThemeColors = this.themeColors;
        if (currentThemeColors != null) {
            smallWidgetBuilder.color = currentThemeColors.color;
            smallWidgetBuilder.alpha = currentThemeColors.alpha;
        }
        smallWidgetBuilder.accentColor = config.accentColor;
        TimeTextFormatter formatter = TimeFormatter.getFormatter();
        long time = this.moment.getLocalTime();
        String formatDate = formatter.formatDate(time, false, false);
        // A null date becomes empty text for the legacy date view.
        if (formatDate == null) {
            formatDate = "";
        }
        String formatTimeOfDay = formatter.formatTimeOfDay(time);
        // The subline is shown only when a time-of-day text exists.
        smallWidgetBuilder.setShowSubline(!TextUtils.isEmpty(formatTimeOfDay));
        // Legacy platforms get finished strings refreshed by the timers; month names are indexed
        // by getMonth minus 1, weekday names by getDayOfWeek as returned.
        if (this.isLegacy) {
            smallWidgetBuilder.setDateText(formatDate);
            smallWidgetBuilder.setSubline(formatTimeOfDay);
            long legacyTime = this.moment.getLocalTime();
            String monthName = LocalizedNames.monthNames().get(TimeFormat.getMonth(legacyTime) - 1);
            String day = new StringBuilder().append(TimeFormat.getDayOfMonth(legacyTime)).toString();
            String weekdayName = LocalizedNames.weekdayNames().get(TimeFormat.getDayOfWeek(legacyTime));
            String localeId = Localizer.getLocaleId(Localizer.getLocale());
            smallWidgetBuilder.setDetailText(TimeLabels.buildDetail(monthName, weekdayName, day, localeId));
        } else {
            ClockTextSizer textSizer = new ClockTextSizer(this.context);
            textSizer.height = this.height;
            textSizer.width = this.width;
            textSizer.big = big;
            textSizer.transparent = this.aConfig.transparent;
            textSizer.applyTo(smallWidgetBuilder);
            // Zone offset minutes are added as hours, e.g. 90 minutes adds 1.5.
            smallWidgetBuilder.setTimeZoneText(TimeLabels.formatTimeZone(this.moment.getTimeZone() + TimeFormat.getZoneOffsetMinutes() / 60.0f));
            smallWidgetBuilder.setDatePattern(getDatePattern());
        }
        // Without location info no views are built and null is returned, so callers must handle
        // null.
        LocationInfo lookup = LocationInfoCollection.getOrNull(resolvedId);
        if (lookup == null) {
            Log2.w("WidgetController.updateRemoteViews(), info is null, locationId=" + resolvedId + ", skipped");
            return null;
        }
        smallWidgetBuilder.setTitle(lookup.formatTitle());
        MomentWeather momentWeather = this.momentModel.weather;
        // Temperature text is set even when the weather is hidden below.
        smallWidgetBuilder.setTemperature(WeatherUtil.formatTemperature(momentWeather, false, false));
        // Missing or expired weather hides it, and no icon is picked then.
        if (!this.momentModel.weather.have || this.momentModel.weather.isExpired()) {
            weatherVisibility = View.INVISIBLE;
        }
        smallWidgetBuilder.setWeatherVisible(weatherVisibility == View.VISIBLE);
        smallWidgetBuilder.setIconVisible(this.aConfig.showIcon);
        if (weatherVisibility == View.VISIBLE) {
            // Icon name is the icon set prefix followed by the number picked for day or night.
            smallWidgetBuilder.setWeatherIcon(WeatherIcons.INSTANCE.getPrefix() + pickIcon(this.momentModel.weather, this.momentModel.isNight()));
        }
        smallWidgetBuilder.setTransparent(this.aConfig.transparent);
        // Bold mode draws text at 51 of 255 alpha, otherwise fully opaque.
        smallWidgetBuilder.setTextAlpha(this.bold ? 51 : 255);
        // Extra click targets exist only in non-bold mode with extras on.
        if (!this.bold && isShowExtras()) {
            smallWidgetBuilder.setSettingsAction(WidgetController.buildPendingIntent(this.context, this.aConfig.id, this.location.getId(), 6));
            // Each PendingIntent takes a freshly incremented shared request code, so otherwise
            // equal intents stay distinct PendingIntents.
            smallWidgetBuilder.setLocationAction(PendingIntentFactory.getActivity(this.context, ++WidgetController.requestCodeCounter, AppInfo.getDefaultIntent(), flags));
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setComponent(new ComponentName("com.google.android.gmtCalendar", "com.android.gmtCalendar.LaunchActivity"));
            // The calendar action is set only when some activity can resolve this explicit intent.
            if (AppInfo.canResolve(this.context, intent)) {
                smallWidgetBuilder.setCalendarAction(PendingIntentFactory.getActivity(this.context, ++WidgetController.requestCodeCounter, intent, flags));
            }
            // Action builders run at build time, so each build asks them for a new PendingIntent.
            ActionBuilder actionBuilder = this.primaryAction;
            if (actionBuilder != null) {
                smallWidgetBuilder.setPrimaryAction(actionBuilder.build());
            }
            ActionBuilder actionBuilder2 = this.secondaryAction;
            if (actionBuilder2 != null) {
                smallWidgetBuilder.setSecondaryAction(actionBuilder2.build());
            }
        }
        return smallWidgetBuilder;
    }

    /**
     * Timers exist only on legacy platforms; start and dispose rely on this having run first.
     */
    public void createTimers() {
        if (this.isLegacy) {
            this.dateTimer = new DelayTimer(0L);
            this.clockTimer = new DelayTimer(0L);
        }
    }

    public boolean isShowExtras() {
        return this.showExtras;
    }

    public void setPrimaryAction(ActionBuilder actionBuilder) {
        this.primaryAction = actionBuilder;
    }

    public void setShowExtras(boolean showExtras) {
        this.showExtras = showExtras;
    }

    public void setSecondaryAction(ActionBuilder actionBuilder) {
        this.secondaryAction = actionBuilder;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Only stores the size; the isBigEnough result is just logged and recomputed in
     * buildRemoteViews, and it reads the config unless height is under 72 dp.
     */
    public void setSize(int width, int height, boolean portrait) {
        this.width = width;
        this.height = height;
        boolean isBigEnough = isBigEnough(height);
        Log2.d(this.tag, "setSize: w=%d, h=%d, port=%b, big=%b", Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(portrait), Boolean.valueOf(isBigEnough));
    }

    public void setConfig(WidgetConfig config) {
        this.aConfig = config;
    }

    /**
     * Each timer gets its boundary delay before it starts, so the first tick lands near the next
     * minute or midnight rather than using the 0 delay given at creation.
     */
    public void start() {
        log("start");
        if (this.isLegacy) {
            this.dateTimer.tickEvent.add(new ClockViewTickListener(this));
            this.clockTimer.tickEvent.add(event -> onClockTick((Event) event));
            scheduleDateTick();
            this.dateTimer.start();
            scheduleClockTick();
            this.clockTimer.start();
        }
    }
}
