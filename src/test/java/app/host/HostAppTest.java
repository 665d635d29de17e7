/*
 * Tests HostApp as the test Application creates it. It checks that getInstance throws once the
 * static instance is cleared and that create builds a new one, and that configuration changes
 * reach orientation listeners only on a real change while a night-mode change raises stopSignal
 * once. It also checks that activity start and stop move the visible and background flags, that a
 * stored district without its city leaves other locations loading, and that screen broadcasts fire
 * signals only when the power state really changes. Before each test a test work manager is set up
 * on the Robolectric application.
 */
package app.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.worker.TestWorkManager;
import yo.activity.MainActivity;
import yo.host.TestApplication;
import yo.lib.mp.model.database.MpOptionsDatabaseAccess;
import yo.lib.mp.model.location.LocationInfoCollection;

/**
 * HostApp as the Application builds it: its creation, configuration changes, visibility and the
 * screen signals.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppTest {

    @Before
    public void initWorkManager() {
        // Each test gets a fresh test work manager on the Robolectric application before HostApp
        // is used.
        TestWorkManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void getInstanceThrowsUntilCreated() throws Exception {
        // The existing instance is kept so the re-created one can be compared with it.
        HostApp created = HostApp.getInstance();
        // The private static field is cleared by reflection to reach the state that exists before
        // the Application creates HostApp.
        Field instance = HostApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertFalse(HostApp.isCreated());
        assertThrows(IllegalStateException.class, HostApp::getInstance);

        // Clears the test Application's Picasso state before HostApp.create runs a second time on
        // the same Application.
        TestApplication.clearPicasso();
        HostApp.create((TestApplication) RuntimeEnvironment.getApplication());
        assertTrue(HostApp.isCreated());
        // create must build a new object, not hand back the one saved above.
        assertTrue(HostApp.getInstance() != created);
    }

    @Test
    public void configurationChangeReachesOrientationListenersAndNightMode() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> heard = new ArrayList<>();
        // heard records each Boolean the listener gets: landscape sent twice and then portrait
        // give only [false, true], so the repeated landscape is dropped and true comes with
        // portrait.
        HostApp.getInstance().addOrientationListener(heard::add);
        int[] stops = {0};
        // stops counts stopSignal dispatches, which orientation changes must not cause.
        HostApp.getInstance().stopSignal.add(e -> stops[0]++);

        // Each step edits a new copy, so every call gets a distinct object rather than one changed
        // in place.
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(config);
        app.onConfigurationChanged(config);
        config = new Configuration(config);
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        app.onConfigurationChanged(config);
        assertEquals(List.of(false, true), heard);
        assertEquals(0, stops[0]);

        config = new Configuration(config);
        // Only the night bits of uiMode are replaced, with NIGHT_YES; the other mode bits are
        // kept.
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        app.onConfigurationChanged(config);
        app.onConfigurationChanged(config);
        // The same night-mode change sent twice raises stopSignal only once.
        assertEquals(1, stops[0]);
        // The app state holds the new uiMode.
        assertSame(config.uiMode, HostApp.getInstance().getAppState().getConfiguration().uiMode);
    }

    @Test
    public void activityStartStopMovesVisibilityAndBackground() {
        HostApp host = HostApp.getInstance();
        assertFalse(host.isVisible());
        yo.start.ReturningUser.mark();
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(host.isVisible());
        assertFalse(host.isInBackground());
        // pause comes before stop, the order the platform lifecycle requires.
        activity.pause().stop();
        assertFalse(host.isVisible());
        assertTrue(host.isInBackground());
        // Starting again makes the host visible and brings it out of the background.
        activity.start();
        assertTrue(host.isVisible());
        assertFalse(host.isInBackground());
    }

    @Test
    public void storedDistrictWithoutItsCityLeavesTheOtherLocationsLoaded() throws Exception {
        yo.start.ReturningUser.mark();
        // The load reads gn:100 (a district whose city is not stored) before gn:200.
        MpOptionsDatabaseAccess.getDb().locations().updateField("gn:100", "{\"server\":{\"id\":\"gn:100\",\"city_id\":\"99\"}}");
        // gn:200 is a plain record with a name, so whether it loads shows if the load went on past
        // gn:100.
        MpOptionsDatabaseAccess.getDb().locations().updateField("gn:200", "{\"server\":{\"id\":\"gn:200\",\"name\":\"Pankow\"}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The check waits for the host's load task, not only for the activity.
        yo.start.Waits.until(() -> HostApp.getInstance().isLoadTaskFinished(), 10);
        // gn:200 is loaded with its stored name even though the load met gn:100 first.
        assertEquals("Pankow", LocationInfoCollection.getOrNull("gn:200").getName());
    }

    @Test
    public void screenSignalsFireOnlyOnRealChange() {
        Context app = RuntimeEnvironment.getApplication();
        HostApp host = HostApp.getInstance();
        int[] on = {0};
        int[] off = {0};
        host.screenOnSignal.add(e -> on[0]++);
        host.screenOffSignal.add(e -> off[0]++);
        // The PowerManager shadow sets the real interactive state that the broadcasts are checked
        // against.
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);

        // The screen starts on: a SCREEN_ON broadcast changes nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, on[0]);

        // The device goes non-interactive before the broadcasts; two SCREEN_OFF broadcasts give
        // one off signal.
        shadowOf(pm).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, off[0]);

        // SCREEN_ON is checked against the real state: still off, so no signal.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, on[0]);

        // Back to interactive, two SCREEN_ON broadcasts give one on signal and the off count stays
        // at 1.
        shadowOf(pm).setIsInteractive(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, on[0]);
        assertEquals(1, off[0]);
    }
}
