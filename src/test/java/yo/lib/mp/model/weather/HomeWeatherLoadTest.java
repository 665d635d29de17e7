/*
 * Runs the app load, selects "#home" and checks that its current weather and forecast arrive from
 * the stub server that WeatherServerRule starts and points the app at.
 */
package yo.lib.mp.model.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.load.LoadTask;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.Location;
import yo.lib.mp.model.location.LocationManager;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/**
 * The start-up weather job: after the app load, selecting "#home" loads its current weather and
 * forecast from the (stub) weather server into the model.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWeatherLoadTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    @After
    public void stopServer() {
        // The weather cache is shared, so it is cleared to keep a later test from being served
        // this test's records instead of the server.
        WeatherManager.getCache().clear();
    }

    @Test
    public void homeWeatherLoadsFromServer() throws Exception {
        LoadTask load = new LoadTask();
        load.start();
        // The app load must finish before the location manager is used, and the test fails on any
        // load error.
        Waits.until(load::isFinished, 10);
        assertNull(load.getError());

        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        manager.selectLocation("#home", true);
        Location location = manager.current();
        // Both loads run asynchronously, so the test waits until neither is loading before it
        // reads results.
        Waits.until(() -> !location.weather.current.isLoading() && !location.weather.forecast.isLoading(), 10);

        // No home chosen and no geo location: "#home" is the built-in Oxford (latitude 51.75).
        assertEquals("gn:2640729", location.getResolvedId());
        MomentWeather current = location.weather.current.weather;
        assertTrue(String.valueOf(location.weather.current.getError()), current.have);
        assertEquals("stub", current.providerId);
        float t = current.temperature.getValue();
        // The test expects 30 - 0.5 × latitude ± 6.1: at 51.75 the centre is 4.125, so t must lie
        // between -1.975 and 10.225.
        assertTrue("temperature " + t, t > 30 - 0.5f * 51.75f - 6.1f && t < 30 - 0.5f * 51.75f + 6.1f);
        assertFalse(current.wind.getSpeed().isNan());
        assertFalse(current.humidity.isNan());

        List<WeatherInterval> intervals = location.weather.forecast.getIntervals();
        assertTrue(intervals.size() >= 20);
        WeatherInterval last = intervals.get(intervals.size() - 1);
        // The intervals must span at least five days, which is 5 × 24 × 60 × 60 × 1000 =
        // 432,000,000 ms.
        assertTrue(last.getEnd() - intervals.get(0).getStart() >= 5L * 24 * 60 * 60 * 1000);
        float chance = intervals.get(0).getWeather().sky.precipitation.probability;
        // The probability is a fraction from 0 to 1, not a percent.
        assertTrue(chance >= 0f && chance <= 1f);
    }
}
