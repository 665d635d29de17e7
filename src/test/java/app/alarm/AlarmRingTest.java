/*
 * Drives an alarm from the database to the ring screen. An alarm and an instance are inserted, a
 * state-change broadcast schedules the instance with the shadow AlarmManager, and sending the
 * scheduled PendingIntent starts MainActivity, whose alarm layer shows the prompt. Taps reach the
 * GL stage as touch events at a button's centre, and the tone is read through reflection on the
 * alarm controller. ringOnHomeScreen sets the activity and window fields, and tonePlaying and
 * tapButton need it to run first.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import alarms.AlarmInstance;
import app.forecast.AlarmPrompt;
import player.AlarmPlayer;
import provider.AlarmsContract;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.DisplayUtil;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import yo.activity.MainActivity;
import yo.alarm.lib.AlarmStateManager;
import yo.host.ui.AppActivity;
import yo.start.Waits;
import yo.start.WeatherServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A stored alarm instance rings on the home screen; Snooze, Dismiss and ALARM_DONE end it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private AppActivity window;

    @Before
    public void registerTone() {
        // Robolectric's media player accepts a data source only after media info for it is
        // registered; the default alarm tone gets a length of 60000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores an alarm and an instance of it a minute from now, armed through the state receiver; returns the instance id. */
    private long storeArmedInstance() {
        ContentValues alarm = new ContentValues();
        alarm.put("hour", 7);
        alarm.put("minutes", 30);
        alarm.put("enabled", 1);
        Uri alarmUri = app.getContentResolver().insert(AlarmsContract.AlarmsUri.CONTENT_URI, alarm);
        ContentValues values = new ContentValues();
        values.put("alarm_id", ContentUris.parseId(alarmUri));
        // The time is a minute ahead, so the instance lies in the future when it is scheduled.
        values.put("time", System.currentTimeMillis() + 60000);
        long id = ContentUris.parseId(app.getContentResolver().insert(AlarmsContract.InstancesUri.CONTENT_URI, values));
        // The broadcast goes through the state receiver, which schedules the instance with
        // AlarmManager; idle() lets the receiver run before fire() reads the schedule.
        app.sendBroadcast(AlarmStateManager.createStateChangeIntent(app, "TEST", AlarmInstance.findById(app.getContentResolver(), id), 0));
        idle();
        return id;
    }

    /** Lets the instance's time come: AlarmManager fires it and the main activity opens with its "_id". */
    private Intent fire() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Null here means nothing was scheduled, so the arming did not happen.
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        // Sending the scheduled PendingIntent is what the system does when the alarm's time comes.
        next.operation.send();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private AlarmPrompt ringOnHomeScreen(Intent intent) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        Waits.untilStarted(activity);
        idle();
        // Kept in the field for tapButton, which reads the renderer's stage and the alarm layer
        // from it.
        window = ((HomeScreen) activity.getCurrentFragment()).getAppActivity();
        return window.getScreen().getAlarmLayer().getPrompt();
    }

    private boolean tonePlaying() throws Exception {
        // Reads the private field by its name, so renaming it in AlarmController breaks this
        // helper.
        java.lang.reflect.Field field = app.alarm.AlarmController.class.getDeclaredField("alarmPlayer");
        field.setAccessible(true);
        return ((AlarmPlayer) field.get(((HomeScreen) activity.getCurrentFragment()).getAlarmController())).isPlaying();
    }

    private AlarmInstance stored(long id) {
        return AlarmInstance.findById(app.getContentResolver(), id);
    }

    private void tapButton(String label) {
        Stage stage = window.getRenderer().getStage();
        // Advances the main looper by 100 ms, which runs tasks posted with delays up to that,
        // before the button is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Button button = find(window.getScreen().getAlarmLayer(), label);
        // Converts the button's centre from its own coordinates to stage coordinates, where the
        // touch events are hit-tested.
        Point p = button.localToGlobal(new Point(button.getWidth() / 2, button.getHeight() / 2), new Point());
        // A down at time 0 and an up at time 10 on the same point make one tap.
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, p.x, p.y), 0);
        stage.handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_UP, p.x, p.y), 10);
        idle();
    }

    private static Button find(DisplayObject root, String text) {
        // Matching the label in quotes avoids hits on longer labels that merely contain the text.
        if (root instanceof Button && DisplayUtil.dumpTree(root).contains("\"" + text + "\"")) {
            return (Button) root;
        }
        // Searches depth-first with the children in order: the first matching button wins, and
        // null comes back when there is none.
        if (root instanceof Container) {
            for (DisplayObject child : ((Container) root).getChildren()) {
                Button found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firedInstanceRingsAndSnoozeStoresTheSnooze() throws Exception {
        long id = storeArmedInstance();
        Intent intent = fire();
        assertEquals(id, intent.getLongExtra("_id", -1));
        // The fired instance is stored with state 5; Snooze changes it to 4 and Dismiss to 7,
        // while ALARM_DONE leaves it at 5.
        assertEquals(5, stored(id).state);

        AlarmPrompt prompt = ringOnHomeScreen(intent);
        assertTrue(prompt.isShown());
        assertTrue(tonePlaying());
        assertTrue(activity.isKeepScreenOn());
        String tree = DisplayUtil.dumpTree(window.getRenderer().getStage());
        assertTrue(tree, tree.contains("alarm-layer") && tree.contains("\"Snooze\"") && tree.contains("\"Dismiss\""));

        long before = System.currentTimeMillis();
        tapButton("Snooze");
        assertFalse(prompt.isShown());
        assertFalse(tonePlaying());
        assertEquals(4, stored(id).state);
        // The snooze must move the time at least 9 minutes (540000 ms) past the moment just before
        // the tap.
        assertTrue(stored(id).time >= before + 9 * 60000);
        assertFalse(activity.isKeepScreenOn());
        // After a snooze the activity finishes, while after Dismiss it stays and only lets the
        // screen go off later.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissStoresItAndLetsTheScreenGoDarkAfterTheTimeout() throws Exception {
        // A 1000 ms screen-off timeout, so the wait below ends well inside its 5000 ms bound.
        Settings.System.putLong(app.getContentResolver(), "screen_off_timeout", 1000);
        long id = storeArmedInstance();
        ringOnHomeScreen(fire());
        tapButton("Dismiss");
        assertEquals(7, stored(id).state);
        assertFalse(tonePlaying());
        // Right after Dismiss the screen is still kept on; only the timeout clears the flag.
        assertTrue(activity.isKeepScreenOn());
        // The timeout counts in wall-clock time from the screen's start: the looper's clock and real time run on together.
        long end = System.currentTimeMillis() + 5000;
        while (activity.isKeepScreenOn() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertFalse(activity.isKeepScreenOn());
    }

    @Test
    public void alarmDoneStopsTheTone() throws Exception {
        long id = storeArmedInstance();
        AlarmPrompt prompt = ringOnHomeScreen(fire());
        assertTrue(tonePlaying());
        // Sent as a plain broadcast with a reason extra: the tone and the prompt stop, and the
        // stored state does not change.
        app.sendBroadcast(new Intent("deskclock.ALARM_DONE").putExtra("reason", "NOTIFICATION"));
        idle();
        assertFalse(tonePlaying());
        assertFalse(prompt.isShown());
        assertEquals(5, stored(id).state);
    }
}
