package app.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.load.LoadTask;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.weather.WeatherServer;
import yo.lib.mp.model.server.YoServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherLoadControllerTest {
    private final WeatherServer server = new WeatherServer();

    @Before
    public void startServer() throws Exception {
        YoServer.serverUrl = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        YoServer.serverUrl = null;
    }

    /** A favourite location's current weather loads from the server and is told on updateSignal. */
    @Test
    public void loadsCurrentWeatherOfALocation() {
        LoadTask load = new LoadTask();
        load.start();
        idleUntil(load::isFinished);

        WeatherLoadController controller = new WeatherLoadController();
        List<String> updated = new ArrayList<>();
        controller.getUpdateSignal().add(updated::add);
        controller.loadWeather("gn:2640729");
        assertTrue(controller.isLoading("gn:2640729"));
        idleUntil(() -> !controller.isLoading("gn:2640729"));

        assertEquals("gn:2640729", updated.get(0));
        assertFalse(controller.hasError("gn:2640729"));
        WeatherState state = controller.getWeather("gn:2640729");
        assertNotNull(state);
        assertTrue(state.getTemperature(), state.getTemperature().matches("-?\\d+.*"));
        assertTrue(state.isUpdated());
        controller.dispose();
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
