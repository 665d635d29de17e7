/*
 * Builds a new RemoteViews on every createViews call, from the WidgetModel's moment, weather and
 * location and from the settings given through the setters, which createViews reads at that
 * moment, so they must be set before it is called. start and dispose pair up: start adds the
 * locale listener and dispose removes it and drops every onInvalidate listener, so the Localizer
 * no longer holds this builder. handleIntent takes no intent.
 */
package clockwidget;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.util.Locale;

import actions.ActionBuilder;
import app.runtime.AppRuntime;
import i18n.Localizer;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import timeutil.TimeLabels;
import widgetdata.WidgetModel;
import widgetview.WidgetViewUtil;
import yo.app.R;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.weather.WeatherUtil;
import yo.widget.WidgetOptions;

/**
 * Builds the clock widget's views (clock_widget_layout): the time and date clocks in the
 * location's time zone, the time sized to the widget, the location title, temperature and
 * weather icon, the themed background, and the refresh (clock action) and config taps, which a
 * preview does not get. Once started, a locale change fires onInvalidate.
 */
public class RemoteViewsBuilder extends WidgetViewController {
    public final Signal<Event> onInvalidate = new Signal<>();
    private final WidgetModel model;
    private final Context context = AppRuntime.getInstance().getContext();
    /**
     * Kept in a field so that dispose can remove this same listener; it dispatches with a null
     * event.
     */
    private final EventListener<Event> localeListener = e -> onInvalidate.dispatch(null);
    /**
     * Used as an index into WidgetOptions.Theme.values(), so it must be a valid ordinal or
     * createViews throws.
     */
    private int themeId;
    /**
     * Read as pixels by the text sizing below; zero leaves the layout's own time size.
     */
    private int width;
    private int height;
    private boolean preview;
    private ActionBuilder clockAction;
    private ActionBuilder configAction;
    private ClockWidgetController controller;

    public RemoteViewsBuilder(WidgetModel model) {
        this.model = model;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setClockAction(ActionBuilder clockAction) {
        this.clockAction = clockAction;
    }

    public void setConfigAction(ActionBuilder configAction) {
        this.configAction = configAction;
    }

    public void setController(ClockWidgetController controller) {
        this.controller = controller;
    }

    public void start() {
        Localizer.onLocaleChange.add(localeListener);
    }

    public RemoteViews createViews() {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.clock_widget_layout);
        WidgetOptions.Theme theme = WidgetOptions.Theme.values()[themeId];
        WidgetOptions themed = new WidgetOptions();
        themed.theme = theme;
        WidgetViewUtil.applyBackground(views, R.id.root, themed, model.getDisplayState());
        MomentModel momentModel = model.getMomentModel();
        String timeZone = TimeLabels.formatTimeZone(momentModel.moment.getTimeZone());
        // The clock views keep time by themselves on the home screen; giving them the location's
        // zone makes them show the location's time rather than the device's.
        views.setString(R.id.time, "setTimeZone", timeZone);
        views.setString(R.id.date, "setTimeZone", timeZone);
        // The skeleton is reordered for the device locale, and the same pattern goes to both 12-
        // and 24-hour formats so the date looks the same whatever the clock setting.
        String datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE d MMMM");
        views.setCharSequence(R.id.date, "setFormat12Hour", datePattern);
        views.setCharSequence(R.id.date, "setFormat24Hour", datePattern);
        if (width > 0 && height > 0) {
            // The time takes half the height or a quarter of the width, whichever is smaller:
            // 400×120 px gives min(60, 100) = 60 px, and 200×120 px gives min(60, 50) = 50 px.
            views.setTextViewTextSize(R.id.time, TypedValue.COMPLEX_UNIT_PX, Math.min(height * 0.5f, width / 4f));
        }
        // An unknown location id gives an empty title instead of failing.
        LocationInfo info = LocationInfoCollection.getOrNull(model.getLocation().getResolvedId());
        views.setTextViewText(R.id.location_name, info != null ? info.formatTitle() : "");
        views.setTextViewText(R.id.temperature, WeatherUtil.formatTemperature(momentModel.weather, false, false));
        // All four texts share one colour, taken from the same theme and display state as the
        // background.
        int textColor = WidgetViewUtil.textColor(themed, model.getDisplayState());
        for (int id : new int[]{R.id.time, R.id.date, R.id.location_name, R.id.temperature}) {
            views.setTextColor(id, textColor);
        }
        WidgetViewUtil.applyWeatherIcon(views, R.id.weather_icon, themed.getIconSetId(context), momentModel);
        // A preview gets no pending intents, so taps on it do nothing; each action is built anew
        // on every createViews call.
        if (!preview) {
            if (clockAction != null) {
                views.setOnClickPendingIntent(R.id.refresh_button, clockAction.build());
            }
            if (configAction != null) {
                views.setOnClickPendingIntent(R.id.config_button, configAction.build());
            }
        }
        return views;
    }

    @Override
    public void dispose() {
        // Unsubscribing from the locale first means no further invalidation can arrive while the
        // listeners are being dropped.
        Localizer.onLocaleChange.remove(localeListener);
        onInvalidate.removeAll();
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Takes no intent: every intent is left to the caller.
        return false;
    }
}
