package yo.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import app.host.HostApp;
import yo.activity.MainActivity;
import yo.lib.mp.model.location.LocationWeather;

/**
 * Runs the main looper until the app's start has finished (load task done, finishStartup run, the
 * selected location's current weather loaded or failed), or fails after 30 s; or until any condition. Work done on other threads posts its results back to the main looper.
 */
public final class Waits {

    private Waits() {
    }

    public static void untilStarted(MainActivity activity) throws InterruptedException {
        until(() -> HostApp.getInstance().startupDone && activity.isLoaded() && isWeatherLoaded(), 30);
    }

    /** Runs the main looper until the condition holds, or fails after the given seconds. */
    public static void until(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + seconds + " s");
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
