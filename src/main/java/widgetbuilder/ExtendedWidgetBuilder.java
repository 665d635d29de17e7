/*
 * Builds the extended clock widget's RemoteViews from the values stored through its setters, in
 * one build call. build inflates a fresh copy of the set layout from the app's package and tints
 * the background through WidgetViewUtil. It then nests the clock part's own build result and, when
 * set, the forecast views. Build only reads fields, so the setters can come in any order and build
 * can run again.
 */
package widgetbuilder;

import android.widget.RemoteViews;

import app.runtime.AppRuntime;
import widgetmodel.ClockViews;
import widgetview.WidgetViewUtil;
import yo.app.R;

/**
 * Builds the small clock widget with its optional forecast strip: the layout's tinted
 * background, the clock part in clock_container and, when given, the forecast views in
 * forecast_container.
 */
public class ExtendedWidgetBuilder {
    public int backgroundRes;
    public int color;
    public float alpha;
    private boolean deviceTheme;
    private ClockViews clockViews;
    private RemoteViews forecastViews;
    private int layoutId;

    public void setDeviceTheme(boolean deviceTheme) {
        this.deviceTheme = deviceTheme;
    }

    public void setClockViews(ClockViews clockViews) {
        this.clockViews = clockViews;
    }

    public void setForecastViews(RemoteViews forecastViews) {
        this.forecastViews = forecastViews;
    }

    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public RemoteViews build() {
        RemoteViews views = new RemoteViews(AppRuntime.getInstance().getContext().getPackageName(), layoutId);
        WidgetViewUtil.applyBackground(views, R.id.background, deviceTheme, backgroundRes, color, alpha);
        // clock_container is emptied even when no clock views are set, so the widget never keeps
        // children the layout put there.
        views.removeAllViews(R.id.clock_container);
        if (clockViews != null) {
            views.addView(R.id.clock_container, clockViews.build());
        }
        // forecast_container is touched only when forecast views were given; otherwise the
        // layout's own content there stays.
        if (forecastViews != null) {
            views.removeAllViews(R.id.forecast_container);
            views.addView(R.id.forecast_container, forecastViews);
        }
        return views;
    }
}
