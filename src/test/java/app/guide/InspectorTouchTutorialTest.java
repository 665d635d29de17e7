/*
 * Tests the tutorial that, once the time-swipe tutorial is done, shows a hint to tap the
 * temperature. start prepares a first-start user with that tutorial marked complete, launches the
 * app and waits for the inspector-touch guide. hintShows reads the stage's tree dump to decide
 * whether the hint and all its ancestors are visible, while touch and tap feed down, move and up
 * events to the stage. Opening the inspector completes the tutorial and removes the hint. Moving
 * off live time only hides the hint until LIVE is tapped.
 */
package app.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.forecast.HomeScreen;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.DisplayUtil;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import yo.activity.MainActivity;
import yo.host.ui.AppActivity;
import yo.lib.gl.ui.timeBar.TimeBar;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.start.ReturningUser;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The inspector-touch tutorial of a first start after the time-swipe tutorial. */
@RunWith(RobolectricTestRunner.class)
public class InspectorTouchTutorialTest {
    /**
     * The hint's label as it appears inside a line of the DisplayUtil tree dump.
     */
    private static final String HINT = "text=\"Tap the temperature to reveal weather information\"";

    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    private AppActivity window;
    private Stage stage;

    /**
     * Advances the main looper's clock by ms, running everything that falls due in that time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private HomeScreen start() throws Exception {
        ReturningUser.first();
        // Marks the earlier tutorial done and saves it, so the launch moves on to the
        // inspector-touch guide.
        GeneralOptions.INSTANCE.setTutorialComplete(true);
        YoModel.options.save();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        window = ((app.alarm.HomeScreen) activity.getCurrentFragment()).getAppActivity();
        stage = window.getRenderer().getStage();
        Waits.until(() -> window.getMainController().getCurrentGuide() instanceof InspectorTouchGuide, 10);
        // Gives the guide 100 ms to put its hint on the stage.
        idleFor(100);
        return window.getScreen();
    }

    /** Whether the hint's text and every object above it in the display tree are shown. */
    private boolean hintShows() {
        String[] lines = DisplayUtil.dumpTree(stage).split("\n");
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].contains(HINT)) {
                continue;
            }
            // A line's indent is where its trimmed text begins. Walking upward, each line with a
            // smaller indent than the last one kept is an ancestor. For a hint at indent 6 under
            // lines at 4 and 2, those three lines are checked for a trailing " hidden", and
            // siblings at 6 or deeper are skipped.
            int indent = lines[i].indexOf(lines[i].trim());
            for (int j = i; j >= 0; j--) {
                int own = lines[j].indexOf(lines[j].trim());
                if (j == i || own < indent) {
                    if (lines[j].endsWith(" hidden")) {
                        return false;
                    }
                    indent = own;
                }
            }
            return true;
        }
        // No line carries the hint, so it does not show.
        return false;
    }

    /**
     * Down, move by dx, then up, 10 ms apart at the same height y; a dx of 0 makes a tap.
     */
    private void touch(float x, float y, float dx) {
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, x, y), 0);
        stage.handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_MOVE, x + dx, y), 10);
        stage.handleTouchEvent(new TouchEvent(null, 20, MotionEvent.ACTION_UP, x + dx, y), 20);
        idleFor(100);
    }

    private void tap(DisplayObject target) {
        Point p = target.localToGlobal(new Point(target.getWidth() / 2, target.getHeight() / 2), new Point());
        touch(p.x, p.y, 0);
    }

    @Test
    public void hintUnderTheTemperatureEndsWhenTheInspectorOpens() throws Exception {
        HomeScreen screen = start();
        // The tree dump is the failure message, so a failure shows where the hint sits.
        assertTrue(DisplayUtil.dumpTree(stage), hintShows());
        assertFalse(GeneralOptions.INSTANCE.isTutorialInspectorComplete());

        tap(screen.getInspectorFolderController().getTemperatureIndicator());
        assertTrue(screen.getInspectorFolderController().getFolder().isOpen());
        assertTrue(GeneralOptions.INSTANCE.isTutorialInspectorComplete());
        assertFalse(DisplayUtil.dumpTree(stage).contains(HINT));
        assertFalse(window.getMainController().getCurrentGuide() instanceof InspectorTouchGuide);
    }

    /** The hint hides while the moment is not live and comes back with LIVE; the tutorial goes on. */
    @Test
    public void hintHidesOffLiveTime() throws Exception {
        HomeScreen screen = start();
        // A swipe just below the swipe area, a quarter of the way across, over three hours' width
        // of the time bar; it takes the moment off live.
        touch(stage.getWidth() / 4, screen.getSwipeArea().getHeight() + 20, 3 * TimeBar.HOUR_WIDTH);
        assertFalse(window.getLocationContext().getMomentModel().moment.isLive());
        assertFalse(hintShows());

        tap(screen.getLiveButtonController().getLiveButton());
        assertTrue(window.getLocationContext().getMomentModel().moment.isLive());
        assertTrue(hintShows());
        assertFalse(GeneralOptions.INSTANCE.isTutorialInspectorComplete());
        // The guide stays current, still waiting for the inspector to open.
        assertTrue(window.getMainController().getCurrentGuide() instanceof InspectorTouchGuide);
    }
}
