/*
 * Combines a small clock view with an optional forecast strip into one widget's remote views.
 * Callers feed config, size, flags, widget id and intent factories through setters; setConfig must
 * come before setSize and buildRemoteViews, which both read the config. setSize decides whether
 * the forecast fits, and buildRemoteViews lays the clock views from ClockSmallViewController and,
 * if shown, the forecast views into an ExtendedWidgetBuilder. start relays the clock controller's
 * update signal to updateEvent, and handleIntent hands intents to the forecast only while it is
 * displayed.
 */
package clockwidget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import yo.app.R;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.widget.WidgetOptions;

import logging.Log2;
import app.runtime.AppRuntime;
import intents.CalendarIntentFactory;
import intents.IntentFactory;
import rs.lib.mp.event.Signal;
import widgetbuilder.ExtendedWidgetBuilder;
import widgetmodel.ForecastController;
import widgetmodel.WidgetConfig;
import widgettheme.ThemeColorsHelper;
import widgettheme.ThemeColorsHelper.ThemeColors;

public class ClockSmallExtendedController extends WidgetViewController {
    private WidgetConfig aConfig;
    private Context context = AppRuntime.getInstance().getContext();
    /**
     * Set only by setSize; it gates both the forecast layout in buildRemoteViews and intent
     * handling.
     */
    private boolean forecastShown;
    private ForecastController forecastController;
    private IntentFactory intentFactory;
    private final ClockSmallViewController viewController;
    private boolean extendedEnabled;
    private int widgetId;
    private int alarmCount;
    private boolean preview;
    private CalendarIntentFactory calendarIntentFactory;
    /**
     * Fires each time the wrapped clock view controller reports an update, once start has
     * subscribed to it.
     */
    public Signal<Object> updateEvent = new Signal<>();

    public ClockSmallExtendedController(MomentModel momentModel) {
        this.viewController = new ClockSmallViewController(momentModel);
        this.forecastController = new ForecastController(momentModel);
        ForecastController forecastController = this.forecastController;
        // The forecast part shows only weather; date and time come from the clock view above it.
        forecastController.showDate = false;
        forecastController.showTime = false;
        forecastController.showWeather = true;
    }

    /**
     * Static entry used by ExtendedUpdateListener to reach the private dispatchUpdate.
     */
    public static void dispatchViewUpdate(ClockSmallExtendedController clockSmallExtendedController, Object obj) {
        clockSmallExtendedController.dispatchUpdate(obj);
    }

    /**
     * The payload is dropped; listeners only learn that a redraw is due.
     */
    private void dispatchUpdate(Object obj) {
        this.updateEvent.fire();
    }

    @Override
    public void dispose() {
        // Detaches every listener of updateEvent, then disposes the clock view controller and its
        // timers.
        this.updateEvent.removeAll();
        this.viewController.dispose();
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // With the forecast hidden the intent is reported as not consumed by returning false.
        if (!this.forecastShown) {
            return false;
        }
        this.forecastController.handleIntent(intent);
        return true;
    }

    public RemoteViews buildRemoteViews() {
        int forecastLayoutId;
        // Extras flags are pushed into both children on every build, so setExtendedEnabled takes
        // effect at the next build.
        this.viewController.setShowExtras(isExtendedEnabled());
        this.forecastController.setExtendedEnabled(isExtendedEnabled());
        ExtendedWidgetBuilder extendedWidgetBuilder = new ExtendedWidgetBuilder();
        extendedWidgetBuilder.setDeviceTheme(this.aConfig.theme == WidgetOptions.Theme.THEME_DEVICE);
        extendedWidgetBuilder.backgroundRes = this.aConfig.rounded ? R.drawable.small_widget_background : R.drawable.small_widget_square_background;
        extendedWidgetBuilder.color = this.aConfig.color;
        extendedWidgetBuilder.alpha = this.aConfig.alpha;
        // backgroundColor holds a drawable id: top-rounded only when the config is rounded and a
        // forecast sits below; 0 lets the clock pick its own rounded or square background.
        this.viewController.backgroundColor = (!this.aConfig.rounded || !this.forecastShown) ? 0 : R.drawable.small_widget_top_rounded_background;
        boolean fullForecast = this.forecastShown && this.forecastController.isForecastEnabled();
        // Reset on each build so theme colors from an earlier full-forecast build do not stay on
        // the clock after the forecast shrinks or disappears.
        this.viewController.themeColors = null;
        if (fullForecast) {
            ThemeColors create = ThemeColorsHelper.create(this.aConfig, true);
            this.viewController.themeColors = create;
        }
        // Clock views are built only after themeColors and backgroundColor are set, because
        // ClockSmallViewController reads both while building.
        extendedWidgetBuilder.setClockViews(this.viewController.buildRemoteViews());
        int layoutId = R.layout.clock_small_extended_widget_layout;
        // Widget id and intent factories are handed over right before getForecastViews so the
        // forecast uses the current values.
        if (this.forecastShown) {
            this.forecastController.setWidgetId(this.widgetId);
            this.forecastController.setIntentFactory(this.intentFactory);
            this.forecastController.setCalendarIntentFactory(this.calendarIntentFactory);
            extendedWidgetBuilder.setForecastViews(this.forecastController.getForecastViews());
            // Example: rounded config with the forecast shown but not enabled gives the small
            // forecast layout, config colors and a top-rounded clock background.
            if (fullForecast) {
                forecastLayoutId = R.layout.clock_small_extended_widget_forecast_layout;
            } else {
                forecastLayoutId = R.layout.clock_small_extended_widget_small_forecast_layout;
            }
            // With a full forecast the outer background also takes the theme colors, matching the
            // clock part.
            if (fullForecast) {
                ThemeColors themeColors = this.viewController.themeColors;
                extendedWidgetBuilder.color = themeColors.color;
                extendedWidgetBuilder.alpha = themeColors.alpha;
            }
            layoutId = forecastLayoutId;
        }
        extendedWidgetBuilder.setLayout(layoutId);
        return extendedWidgetBuilder.build();
    }

    public ClockSmallViewController getViewController() {
        return this.viewController;
    }

    /**
     * The argument is not used; timers are created by the clock view only on legacy platforms and
     * must exist before start.
     */
    public void initTimers(ClockWidgetController clockWidgetController) {
        this.viewController.createTimers();
    }

    public boolean isExtendedEnabled() {
        return this.extendedEnabled;
    }

    public void setIntentFactory(IntentFactory intentFactory) {
        this.intentFactory = intentFactory;
    }

    public void setExtendedEnabled(boolean extendedEnabled) {
        this.extendedEnabled = extendedEnabled;
    }

    /**
     * Compact mode maps to the clock view's bold flag, which dims its text and leaves out its
     * extra click actions.
     */
    public void setCompact(boolean compact) {
        this.viewController.setBold(compact);
        this.forecastController.setCompact(compact);
    }

    /** The number of alarms the widget's alarm store has for the widget. */
    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * Forecast shows only if height exceeds the big-clock minimum and also holds forecast height
     * plus margin; e.g. minimum 100, margin 16, forecast 120 px: height 250 gives clock 100 and
     * forecast 134, while 200 keeps the clock at full height.
     */
    public void setSize(int width, int height, boolean portrait) {
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.small_clock_widget_min_big_height);
        // Reset first so shrinking the widget hides a forecast shown earlier.
        this.forecastShown = false;
        if (height > dimensionPixelSize) {
            this.viewController.setSize(width, height, portrait);
            int forecastHeight = this.forecastController.getForecastHeight();
            int margin = this.context.getResources().getDimensionPixelSize(R.dimen.double_content_margin);
            boolean fitsForecast = height >= forecastHeight + margin + dimensionPixelSize;
            if (fitsForecast) {
                this.viewController.setSize(width, dimensionPixelSize, portrait);
                this.forecastController.setSize(width, height - dimensionPixelSize - margin);
                this.forecastShown = true;
            }
        }
        Log2.d("ClockSmallExtendedViewController", "setSize: w=%d, h=%d, forecast=%b", Integer.valueOf(width), Integer.valueOf(height), Boolean.valueOf(this.forecastShown));
        // Without a forecast the clock takes the whole area.
        if (!this.forecastShown) {
            this.viewController.setSize(width, height, portrait);
        }
    }

    public void setCalendarIntentFactory(CalendarIntentFactory calendarIntentFactory) {
        this.calendarIntentFactory = calendarIntentFactory;
    }

    /**
     * The same config object is shared with both child controllers.
     */
    public void setConfig(WidgetConfig config) {
        this.aConfig = config;
        this.viewController.setConfig(config);
        this.forecastController.setConfig(config);
    }

    /**
     * On legacy platforms initTimers must run first, since the clock view's start uses its timers.
     */
    public void start() {
        this.viewController.updateEvent.add(new ExtendedUpdateListener(this));
        this.viewController.start();
    }
}
