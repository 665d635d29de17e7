/*
 * Checks that the home fragment's engine puts its landscape host on the GL stage and that the host
 * shows a built-in landscape.
 */
package app.alarm;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import yo.activity.MainActivity;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.start.Waits;
import yo.start.WeatherServerRule;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /** After the start MainActivity shows the home fragment, whose GL stage holds the landscape of "#home". */
    @Test
    public void startShowsTheHomeLandscapeOnTheStage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        // Runs the posted work so the landscape is attached before the stage is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        HomeScreen home = (HomeScreen) activity.getCurrentFragment();
        LandscapeHost host = home.getEngine().getLandscapeHost();
        // The stage finds the host by the name "landscapeHost", and it must be the very object the
        // engine holds.
        assertSame(host, home.getEngine().getRenderer().getStage().getChildByNameOrNull("landscapeHost"));
        assertTrue(LandscapeInfo.isNative(host.getLandscape().getId()));
        // The landscape's display object is the host's first child.
        assertSame(host.getLandscape().getView().dob, host.getChildAt(0));
    }
}
