/*
 * Opens the help on a started main screen by feeding a touch straight to the GL stage at the
 * report-weather button's centre. It then walks the help dialogs, pages and their buttons. The
 * help locks the activity to user portrait while it is open and unlocks it when it is left. The
 * Change page's settings result is routed back through the activity so the weather reloads. The
 * number of pages depends on the location manager's geolocation flag, which each test sets and
 * stop clears.
 */
package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.host.HostApp;
import app.worker.TestWorkManager;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import yo.activity.MainActivity;
import yo.app.R;
import yo.host.ui.AppActivity;
import yo.location.ui.mp.search.PhoneLocationSearchActivity;
import yo.start.Waits;
import yo.start.WeatherServerRule;
import yo.weather.ui.mp.CurrentWeatherSettingsActivity;

/** The "What happened?" help that a tap on the report-weather button opens over the started main screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpControllerTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    /**
     * Rebuilt for each test in start.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Work management is set up before the activity is built.
        TestWorkManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        // Drains startup work so the home screen's GL objects exist before a tap.
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the home screen's report-weather button, as the user opens the help. */
    private void tapReportWeather() {
        tapReportWeather(activity);
    }

    /** The same tap on a started main screen (other tests open the help this way). */
    public static void tapReportWeather(MainActivity activity) {
        AppActivity window = ((app.alarm.HomeScreen) activity.getCurrentFragment()).getAppActivity();
        DisplayObject button = window.getGlController().getHomeScreen().getReportWeatherButton();
        Stage stage = window.getRenderer().getStage();
        // The button's centre in stage coordinates, e.g. an 80 by 40 button gives local point (40,
        // 20) before conversion.
        Point p = button.localToGlobal(new Point(button.getWidth() / 2, button.getHeight() / 2), new Point());
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, p.x, p.y), 0);
        // Down, then up 10 later at the same point, read by the stage as a tap.
        stage.handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_UP, p.x, p.y), 10);
        // Lets the help dialog open before the test looks for it.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        // Resets geolocation on the shared model so one test's setting does not reach the next.
        HostApp.getInstance().getModel().getLocationManager().setGeoLocationEnabled(false);
    }

    private static ListView list() {
        // The page list sits in whichever help dialog opened last.
        return ShadowDialog.getLatestDialog().findViewById(R.id.list);
    }

    private static void back(Dialog dialog) {
        // Back is sent as a down and up pair, as a real key press would be.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void reportWeatherTapOpensPagesChangeReloadsAndBackUnlocks() throws Exception {
        // With geolocation off the root offers two pages; with it on, three (see the other test).
        HostApp.getInstance().getModel().getLocationManager().setGeoLocationEnabled(false);
        tapReportWeather();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(2, list().getAdapter().getCount());

        shadowOf(list()).performItemClick(0);
        ShadowLooper.idleMainLooper();
        Dialog page = ShadowDialog.getLatestDialog();
        TextView change = page.findViewById(R.id.button);
        assertEquals("Change", change.getText().toString());
        change.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CurrentWeatherSettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertFalse(started.intent.getBooleanExtra("allow_station_settings", true));
        // The lock stays while the settings screen is open over the help.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
        // The settings' answer reaches the help through the activity, and the weather reloads.
        List<Object> reloads = new ArrayList<>();
        // Listener is added before the result is delivered so the "current" reload is not missed.
        HostApp.getInstance().getModel().getLocationManager().current().weather.onChange.add(reloads::add);
        // The result goes to the activity, which passes it on to the help.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        Waits.until(() -> reloads.contains("current"), 10);

        tapReportWeather();
        shadowOf(list()).performItemClick(1);
        ShadowLooper.idleMainLooper();
        // Back from a page returns to the root list, which still has two entries.
        back(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper();
        Dialog root = ShadowDialog.getLatestDialog();
        assertEquals(2, list().getAdapter().getCount());
        back(root);
        root.dismiss();
        ShadowLooper.idleMainLooper();
        // After leaving the help the orientation is unlocked again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void wrongLocationPageOnlyWithGeoLocation() {
        HostApp.getInstance().getModel().getLocationManager().setGeoLocationEnabled(true);
        tapReportWeather();
        assertEquals(3, list().getAdapter().getCount());
        // The third page, which only exists with geolocation on.
        shadowOf(list()).performItemClick(2);
        ShadowLooper.idleMainLooper();
        TextView find = ShadowDialog.getLatestDialog().findViewById(R.id.button);
        assertEquals("Find your location", find.getText().toString());
        find.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneLocationSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search is opened for the home location.
        assertTrue(search.getBooleanExtra(PhoneLocationSearchActivity.EXTRA_HOME, false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
