package app.alarm;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.weather.WeatherServer;
import yo.activity.MainActivity;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.server.YoServer;
import yo.start.Waits;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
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

    /** After the start MainActivity shows the home fragment, whose GL stage holds the landscape of "#home". */
    @Test
    public void startShowsTheHomeLandscapeOnTheStage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        shadowOf(Looper.getMainLooper()).idle();

        HomeScreen home = (HomeScreen) activity.getCurrentFragment();
        LandscapeHost host = home.getEngine().getLandscapeHost();
        assertSame(host, home.getEngine().getRenderer().getStage().getChildByNameOrNull("landscapeHost"));
        assertTrue(LandscapeInfo.isNative(host.getLandscape().getId()));
        assertSame(host.getLandscape().getView().dob, host.getChildAt(0));
    }
}
