/*
 * Checks the guide that points out the report-weather button. The helper rewrites the saved
 * options so the feature reads as unseen, launches MainActivity and waits until the main
 * controller's current guide is a ReportWeatherButtonGuide. One test taps the button through stage
 * touch events and expects the balloon gone, the feature marked seen and no guide left. The other
 * lets the guide run out and expects the balloon and highlight gone with the feature still unseen.
 */
package app.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import app.forecast.ReportWeatherButton;
import rs.lib.mp.gl.ui.ButtonSkin;
import rs.lib.mp.pixi.DisplayUtil;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import yo.activity.MainActivity;
import yo.host.ui.AppActivity;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/** The report-weather button's "Fix Weather" balloon. */
@RunWith(RobolectricTestRunner.class)
public class ReportWeatherButtonGuideTest {
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();

    private AppActivity start() throws Exception {
        // The options are edited as JSON text so this feature's seen entry flips from true to
        // false, then read back and saved; the assert below confirms the feature reads as unseen
        // before the launch.
        String json = YoModel.options.writeJson().replace("\"reportWeatherButton\":true", "\"reportWeatherButton\":false");
        YoModel.options.readJson(json);
        YoModel.options.save();
        assertFalse(GeneralOptions.wasFeatureSeen("reportWeatherButton"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        AppActivity window = ((app.alarm.HomeScreen) activity.getCurrentFragment()).getAppActivity();
        // The launch must start this guide by itself within the wait, or the test fails here.
        Waits.until(() -> window.getMainController().getCurrentGuide() instanceof ReportWeatherButtonGuide, 10);
        shadowOf(Looper.getMainLooper()).idle();
        return window;
    }

    @Test
    public void balloonShowsBesideTheButtonAndPressingItMarksTheFeatureSeen() throws Exception {
        AppActivity window = start();
        Stage stage = window.getRenderer().getStage();
        ReportWeatherButton button = window.getScreen().getReportWeatherButton();
        // The stage dump quotes text values, so matching the quoted label finds the balloon's
        // text.
        assertTrue(DisplayUtil.dumpTree(stage).contains("\"Fix Weather\""));
        assertTrue(((ButtonSkin) button.getDefaultSkin()).isHighlighted());

        // The touch point is the button's centre converted to stage coordinates; a down and an up
        // at that point, 10 ms apart, make a tap.
        Point p = button.localToGlobal(new Point(button.getWidth() / 2, button.getHeight() / 2), new Point());
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, p.x, p.y), 0);
        stage.handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_UP, p.x, p.y), 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DisplayUtil.dumpTree(stage).contains("\"Fix Weather\""));
        assertTrue(GeneralOptions.wasFeatureSeen("reportWeatherButton"));
        assertNull(window.getMainController().getCurrentGuide());
    }

    /** Its 10 s running out without a touch does not count as seen. */
    @Test
    public void timeoutWithoutTouchLeavesTheFeatureUnseen() throws Exception {
        AppActivity window = start();
        // 10100 ms passes the guide's 10 s by 100 ms, so its timer has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10100));
        assertFalse(DisplayUtil.dumpTree(window.getRenderer().getStage()).contains("\"Fix Weather\""));
        assertFalse(((ButtonSkin) window.getScreen().getReportWeatherButton().getDefaultSkin()).isHighlighted());
        assertFalse(GeneralOptions.wasFeatureSeen("reportWeatherButton"));
        // Restores the seen flag that start() cleared.
        GeneralOptions.markFeatureSeen("reportWeatherButton");
    }
}
