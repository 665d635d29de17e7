package yo.lib.mp.model.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.load.LoadTask;
import stubs.weather.WeatherServer;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.server.YoServer;

/**
 * The start-up weather job: after the app load, selecting "#home" loads its current weather and
 * forecast from the (stub) weather server into the model.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWeatherLoadTest {
    private final WeatherServer server = new WeatherServer();

    @Before
    public void startServer() throws Exception {
        YoServer.serverUrl = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        YoServer.serverUrl = null;
        WeatherManager.getCache().clear();
    }

    @Test
    public void homeWeatherLoadsFromServer() {
        LoadTask load = new LoadTask();
        load.start();
        idleUntil(load::isFinished);
        assertNull(load.getError());

        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        manager.selectLocation("#home", true);
        Location location = manager.current();
        idleUntil(() -> !location.weather.current.isLoading() && !location.weather.forecast.isLoading());

        // No home chosen and no geo location: "#home" is the built-in Oxford (latitude 51.75).
        assertEquals("gn:2640729", location.getResolvedId());
        MomentWeather current = location.weather.current.weather;
        assertTrue(String.valueOf(location.weather.current.getError()), current.have);
        assertEquals("stub", current.providerId);
        float t = current.temperature.getValue();
        assertTrue("temperature " + t, t > 30 - 0.5f * 51.75f - 6.1f && t < 30 - 0.5f * 51.75f + 6.1f);
        assertFalse(current.wind.getSpeed().isNan());
        assertFalse(current.humidity.isNan());

        List<WeatherInterval> intervals = location.weather.forecast.getIntervals();
        assertTrue(intervals.size() >= 20);
        WeatherInterval last = intervals.get(intervals.size() - 1);
        assertTrue(last.getEnd() - intervals.get(0).getStart() >= 5L * 24 * 60 * 60 * 1000);
        float chance = intervals.get(0).getWeather().sky.precipitation.probability;
        assertTrue(chance >= 0f && chance <= 1f);
    }

    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
