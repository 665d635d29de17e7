/*
 * Runs the tutorial through MainActivity, feeding touches straight to the GL stage, advancing
 * main-looper time by hand and reading the result from the stage's dumped display tree. The first
 * test marks a first start, then steps through the tutorial: the delayed prompt, counted swipes,
 * the LIVE button, and the hand-off to the inspector-touch guide and the info flow. The other
 * tests check that a launch without that marking runs no tutorial, and that a due photo-landscape
 * offer shows at start and its count is consumed.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.forecast.HomeScreen;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.pixi.DisplayUtil;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import yo.activity.MainActivity;
import yo.host.ui.AppActivity;
import yo.lib.gl.ui.timeBar.TimeBar;
import yo.lib.mp.model.options.GeneralOptions;
import yo.start.ReturningUser;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The time-swipe tutorial of a first start. */
@RunWith(RobolectricTestRunner.class)
public class TimeSwipeTutorialTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String tree(Stage stage) {
        return DisplayUtil.dumpTree(stage);
    }

    /**
     * A swipe starts a quarter of the stage width in and moves dx to the right along row y in
     * three events 10 ms apart; the 100 ms idle after it lets the tutorial react before the tree
     * is read.
     */
    private static void swipe(Stage stage, float y, float dx) {
        float x = stage.getWidth() / 4;
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, x, y), 0);
        stage.handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_MOVE, x + dx, y), 10);
        stage.handleTouchEvent(new TouchEvent(null, 20, MotionEvent.ACTION_UP, x + dx, y), 20);
        idleFor(100);
    }

    @Test
    public void firstStartTeachesTheSwipeAndEndsOnLive() throws Exception {
        ReturningUser.first();
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        Waits.untilStarted(launch.get());
        AppActivity window = ((app.alarm.HomeScreen) launch.get().getCurrentFragment()).getAppActivity();
        HomeScreen screen = window.getScreen();
        Stage stage = window.getRenderer().getStage();
        // Right after the start the prompt is not yet shown; it only appears after the delay
        // waited below.
        assertFalse(tree(stage).contains("Swipe the screen to see weather changes over time"));
        assertTrue(window.getMainController().getCurrentGuide() instanceof TimeSwipeGuide);
        try {
            // Building a second TimeSwipeGuide while one runs must throw IllegalStateException.
            new TimeSwipeGuide(window.getMainController());
            fail("a second tutorial guide");
        } catch (IllegalStateException expected) {
        }
        // The info flow stays hidden while the tutorial runs.
        assertFalse(screen.getInfoFlowController().layer.isVisible());

        // 5100 ms of looper time passes the prompt's delay.
        idleFor(5100);
        assertTrue(tree(stage), tree(stage).contains("text=\"Swipe the screen to see weather changes over time\""));

        // Row y is 20 past the swipe area's height, so the touches land below that area.
        float y = screen.getSwipeArea().getHeight() + 20;
        // Three hour widths count as a swipe; the first one moves the tutorial on to its repeat
        // prompt.
        swipe(stage, y, 3 * TimeBar.HOUR_WIDTH);
        assertTrue(tree(stage).contains("text=\"And one more time\""));
        // One hour width, a third of a counted swipe, leaves the repeat prompt in place.
        swipe(stage, y, 1 * TimeBar.HOUR_WIDTH);
        assertTrue("a one-hour swipe does not count", tree(stage).contains("text=\"And one more time\""));
        // The second counted swipe moves on to the LIVE prompt.
        swipe(stage, y, 3 * TimeBar.HOUR_WIDTH);
        assertTrue(tree(stage).contains("text=\"Press the 'LIVE' button to return to current time\""));

        Button live = screen.getLiveButtonController().getLiveButton();
        // The LIVE button is tapped at its centre, converted to stage coordinates.
        Point p = live.localToGlobal(new Point(live.getWidth() / 2, live.getHeight() / 2), new Point());
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, p.x, p.y), 0);
        stage.handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_UP, p.x, p.y), 10);
        idleFor(100);
        // Pressing LIVE returns the moment to live time and shows the closing message.
        assertTrue(window.getLocationContext().getMomentModel().moment.isLive());
        assertTrue(tree(stage).contains("Watch weather with pleasure"));
        // 2100 ms lets the closing message run out before completion is checked.
        idleFor(2100);

        assertTrue(GeneralOptions.INSTANCE.isTutorialComplete());
        // The inspector-touch tutorial comes next.
        assertTrue(window.getMainController().getCurrentGuide() instanceof InspectorTouchGuide);
        assertFalse(tree(stage).contains("Press the 'LIVE' button"));
        // The message balloon keeps the screen pending for its lifetime; the info flow shows after it.
        for (int i = 0; i < 40 && !screen.getInfoFlowController().layer.isVisible(); i++) {
            idleFor(500);
        }
        assertTrue(screen.getInfoFlowController().layer.isVisible());
    }

    /** A returning user's start runs no tutorial; the dialog scale is 0.35 on a normal screen. */
    @Test
    public void returningUserGetsNoTutorial() throws Exception {
        // There is no first-start marking here, and 6000 ms passes the prompt's delay, yet no
        // guide starts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        AppActivity window = ((app.alarm.HomeScreen) activity.getCurrentFragment()).getAppActivity();
        idleFor(6000);
        assertNull(window.getMainController().getCurrentGuide());
        assertFalse(DisplayUtil.dumpTree(window.getRenderer().getStage()).contains("Swipe the screen"));
        assertEquals(0.35f, DialogScale.getDialogScale(), 0.0001f);
    }

    /** An offer whose session has come shows at the start (the tutorial done): the photo-landscape offer. */
    @Test
    public void dueOfferShowsAtTheStart() throws Exception {
        // Count 1 makes the photo-landscape offer due on this launch; clearing the made flag keeps
        // it eligible.
        GeneralOptions.setNextOfferLaunchCount("photoLandscape", 1);
        GeneralOptions.INSTANCE.setWasPhotoLandscapeMade(false);
        yo.lib.mp.model.YoModel.options.save();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Waits.untilStarted(activity);
            AppActivity window = ((app.alarm.HomeScreen) activity.getCurrentFragment()).getAppActivity();
            // Any guide that starts is waited for, and the next line checks it is the
            // photo-landscape one.
            Waits.until(() -> window.getMainController().getCurrentGuide() != null, 10);
            assertTrue(window.getMainController().getCurrentGuide() instanceof PhotoLandscapeGuide);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals("Add your photo to YoWindow", ((android.widget.TextView) dialog.findViewById(yo.app.R.id.summary)).getText().toString());
            // Showing the offer leaves its count at -1.
            assertEquals(-1, GeneralOptions.getNextOfferLaunchCount("photoLandscape"));
        } finally {
            // The finally block resets the count and saves, even when an assert fails, so later
            // tests do not find the offer due.
            GeneralOptions.setNextOfferLaunchCount("photoLandscape", 0);
            yo.lib.mp.model.YoModel.options.save();
        }
    }
}
