package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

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
import ui.HostActivityController;
import yo.activity.MainActivity;
import yo.app.R;
import yo.start.Waits;
import yo.start.WeatherServerRule;
import yo.weather.ui.mp.CurrentWeatherSettingsActivity;

/** Job 9: the "What happened?" help over the started main screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpControllerTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    private MainActivity activity;
    private HelpController help;
    private final int[] closed = {0};

    @Before
    public void start() throws Exception {
        TestWorkManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        help = new HelpController(new HostActivityController(activity));
        help.closeEvent.add(e -> closed[0]++);
    }

    @After
    public void stop() {
        HostApp.getInstance().getModel().getLocationManager().setGeoLocationEnabled(false);
    }

    private static ListView list() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.list);
    }

    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pagesOpenChangeStartsSettingsAndBackUnlocks() {
        HostApp.getInstance().getModel().getLocationManager().setGeoLocationEnabled(false);
        help.show();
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
        assertEquals(0, closed[0]);

        help.show();
        shadowOf(list()).performItemClick(1);
        ShadowLooper.idleMainLooper();
        back(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper();
        Dialog root = ShadowDialog.getLatestDialog();
        assertEquals(2, list().getAdapter().getCount());
        back(root);
        root.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(1, closed[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void wrongLocationPageOnlyWithGeoLocation() {
        HostApp.getInstance().getModel().getLocationManager().setGeoLocationEnabled(true);
        help.show();
        assertEquals(3, list().getAdapter().getCount());
        shadowOf(list()).performItemClick(2);
        ShadowLooper.idleMainLooper();
        TextView find = ShadowDialog.getLatestDialog().findViewById(R.id.button);
        assertEquals("Find your location", find.getText().toString());
    }
}
