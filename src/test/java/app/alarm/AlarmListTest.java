/*
 * Robolectric tests of the alarm list and the alert store. Alarms are inserted through the alarms
 * content provider and the main activity is started and waited on. The effects are then read from
 * the list adapter or from the store's change events.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.alert.AlarmManagerHolder;
import app.host.HostApp;
import java.util.ArrayList;
import java.util.List;
import provider.AlarmsContract;
import yo.activity.MainActivity;
import yo.host.ui.alarm.AlarmListActivity;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The home screen's alarm request opens the list of the stored alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    /**
     * Inserts one row into the alarms table, with the flag stored as 1 or 0.
     */
    private static void store(Application app, int hour, int minutes, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("hour", hour);
        values.put("minutes", minutes);
        values.put("enabled", enabled ? 1 : 0);
        app.getContentResolver().insert(AlarmsContract.AlarmsUri.CONTENT_URI, values);
    }

    @Test
    public void homeScreenOpensTheListOfStoredAlarmsInTimeOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The 22:05 alarm goes in first, so seeing 07:30 at index 0 shows the list is sorted by
        // time, not by insertion.
        store(app, 22, 5, false);
        store(app, 7, 30, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        ((HomeScreen) activity.getCurrentFragment()).getAppActivity().getScreen().getScreenContext().getOpenAlarmsRequest().dispatch(new Object());
        // Runs the posted work, so the request has started the list activity before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class, started).setup().get();
        // The list is the first child of the activity's content frame.
        ListView rows = (ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getCount());
        // Each row reads as hours and minutes with two digits each, then two spaces, then on or
        // off.
        assertEquals("07:30  on", rows.getAdapter().getItem(0));
        assertEquals("22:05  off", rows.getAdapter().getItem(1));
    }

    /** The host's alert store (the clock widgets' alarm count) counts the stored alarms that are on and tells of changes. */
    @Test
    public void alertStoreCountsTheAlarmsThatAreOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        AlarmManagerHolder store = HostApp.getInstance().getAlertStore();
        List<Object> changes = new ArrayList<>();
        // The listener is added after the start, so only the three inserts below are counted.
        store.onChange.add(changes::add);
        store(app, 6, 0, true);
        store(app, 7, 0, false);
        store(app, 8, 0, true);
        shadowOf(Looper.getMainLooper()).idle();

        // 06:00 and 08:00 are on and 07:00 is off, which gives two.
        assertEquals(2, store.getAlarmCount(1));
        assertEquals(3, changes.size());
    }
}
