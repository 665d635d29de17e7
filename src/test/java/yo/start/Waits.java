package yo.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.host.HostApp;
import yo.activity.MainActivity;
import yo.lib.mp.model.location.LocationWeather;

/**
 * Runs the main looper until the app's start has finished (load task done, finishStartup run, the
 * selected location's current weather loaded or failed), or fails after 30 s. Work done on other threads posts its results back to the main looper.
 */
public final class Waits {

    private Waits() {
    }

    public static void untilStarted(MainActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!(HostApp.getInstance().startupDone && activity.isLoaded() && isWeatherLoaded())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not finish its start in 30 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean isWeatherLoaded() {
        LocationWeather.Current current = HostApp.getInstance().getModel().getLocationManager().current().weather.current;
        return !current.isLoading() && (current.weather.have || current.getError() != null);
    }
}
