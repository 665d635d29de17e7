package app.forecast;

import android.content.Context;

/**
 * In-process rain-notification weather pre-load, the counterpart of the rain WeatherUpdateWorker
 * when the app does not run in worker mode. Stand-in: start() only records that it runs.
 */
public class WeatherHelper {
    private final Context context;
    private boolean started;

    public WeatherHelper(Context context) {
        this.context = context;
    }

    public void start() {
        started = true;
    }
}
