/*
 * Starts the main activity against a local weather server rule, waits until it has started, and
 * switches its view to the town landscape. It then finds the clock object on the stage, maps its
 * origin to stage coordinates and sends an ACTION_UP touch there. The test expects the next
 * started activity to be the alarm list.
 */
package app.town;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import yo.activity.MainActivity;
import yo.host.ui.AppActivity;
import yo.host.ui.alarm.AlarmListActivity;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The town clock on the home screen: a tap opens the alarm list. */
@RunWith(RobolectricTestRunner.class)
public class TownClockAlarmTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    @Test
    public void tapOnTheTownClockOpensTheAlarmList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for start makes the current fragment the home screen, so the cast and
        // getAppActivity work.
        Waits.untilStarted(activity);
        AppActivity window = ((app.alarm.HomeScreen) activity.getCurrentFragment()).getAppActivity();
        window.selectLandscape("com.yowindow.town", false);
        // Idling lets the landscape switch finish before the stage is searched.
        shadowOf(Looper.getMainLooper()).idle();

        Stage stage = window.getRenderer().getStage();
        // The clock's local origin, mapped to global coordinates, gives a point on the clock for
        // the touch.
        Point p = TownLandscapeTest.find(stage, "clock").localToGlobal(new Point(0, 0));
        // A single ACTION_UP event, built with a null first argument, is enough here for the tap
        // to reach the clock.
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_UP, p.x, p.y), 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records started intents instead of launching them, so the test reads the
        // next one and compares its component class name.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmListActivity.class.getName(), started.getComponent().getClassName());
    }
}
