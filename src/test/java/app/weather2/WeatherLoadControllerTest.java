/*
 * Runs the app's load task against the WeatherServerRule server, then asks a WeatherLoadController
 * for one location's weather. It checks the loading flag, the id sent on the update signal, the
 * error flag and the loaded state, and disposes the controller at the end.
 */
package app.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.load.LoadTask;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import yo.start.Waits;
import yo.start.WeatherServerRule;

@RunWith(RobolectricTestRunner.class)
public class WeatherLoadControllerTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /** A favourite location's current weather loads from the server and is told on updateSignal. */
    @Test
    public void loadsCurrentWeatherOfALocation() throws Exception {
        LoadTask load = new LoadTask();
        load.start();
        // Waits up to 10 s for the app load to finish before the controller is made.
        Waits.until(load::isFinished, 10);

        WeatherLoadController controller = new WeatherLoadController();
        List<String> updated = new ArrayList<>();
        controller.getUpdateSignal().add(updated::add);
        controller.loadWeather("gn:2640729");
        // loadWeather returns while the load is still running, so isLoading is true right after
        // it.
        assertTrue(controller.isLoading("gn:2640729"));
        Waits.until(() -> !controller.isLoading("gn:2640729"), 10);

        assertEquals("gn:2640729", updated.get(0));
        assertFalse(controller.hasError("gn:2640729"));
        WeatherState state = controller.getWeather("gn:2640729");
        assertNotNull(state);
        // The temperature text must start with an optional minus followed by a digit.
        assertTrue(state.getTemperature(), state.getTemperature().matches("-?\\d+.*"));
        assertTrue(state.isUpdated());
        controller.dispose();
    }
}
