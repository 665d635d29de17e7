package app.weather;

import android.content.Context;

import app.host.HostApp;

/**
 * Keeps the widgets' weather and look current: once started, a night-mode flip makes every
 * widget redraw in the new theme. Before start() night-mode changes are ignored.
 */
public class WeatherService {
    private final Context context;
    private boolean started;

    public WeatherService(Context context) {
        this.context = context;
    }

    public void start() {
        started = true;
    }

    /** A widget placed on the home screen, or null when there is none. */
    public yo.widget.WidgetController findWidget() {
        java.util.Iterator<yo.widget.WidgetController> widgets = HostApp.getInstance().getWidgetManager().getControllers().iterator();
        return widgets.hasNext() ? widgets.next() : null;
    }

    public void onNightModeChanged() {
        if (!started) {
            return;
        }
        HostApp.getInstance().getWidgetManager().refresh();
    }
}
