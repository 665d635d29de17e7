/*
 * Drives the home screen's HUD inside a full MainActivity that is started against a
 * WeatherServerRule server. The tests act on the GL stage through synthetic touches, scale events
 * and direct event dispatch. Before each test the activity is built and started and the main
 * looper is drained; the AppActivity and its HomeScreen are then kept in fields. Helpers tap or
 * drag at a display object's centre in stage coordinates and search the display tree by type and
 * label text. Tests cover the time label, forecast days, time bar, pager, landscape select panel,
 * pinch restore, report-weather button and weather-state error dialog.
 */
package app.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.runtime.AppRuntime;
import kotlin.Unit;
import rs.lib.mp.event.Event;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.DisplayUtil;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.ScaleEvent;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import rs.lib.mp.time.Moment;
import weather.icon.view.WeatherStateView;
import yo.activity.MainActivity;
import yo.host.ui.AppActivity;
import yo.lib.gl.ui.timeBar.TimeBar;
import yo.lib.mp.gl.landscape.core.LandscapeView;
import yo.lib.mp.model.Edition;
import yo.lib.mp.model.LicenseManager;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.UiOptions;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.start.Waits;
import yo.start.WeatherServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's HUD as the app's start shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenHudTest {
    /**
     * Serves the weather the app loads at start; stopping it later makes a reload fail.
     */
    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    private AppActivity window;
    private HomeScreen screen;

    @Before
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume. The test then waits for the
        // app's start and idles the looper, so that posted UI work has run before the fields are
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        idle();
        window = ((app.alarm.HomeScreen) activity.getCurrentFragment()).getAppActivity();
        screen = window.getGlController().getHomeScreen();
    }

    /**
     * Runs the tasks that are due now on the main looper; under Robolectric, posted work otherwise
     * stays pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Stage stage() {
        return window.getRenderer().getStage();
    }

    /**
     * The touch lands at the target's centre, converted to stage coordinates. A down at time 0 and
     * an up at 10 make a short press, and idling afterwards lets the action handlers run.
     */
    private void tap(DisplayObject target) {
        Point p = target.localToGlobal(new Point(target.getWidth() / 2, target.getHeight() / 2), new Point());
        stage().handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, p.x, p.y), 0);
        stage().handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_UP, p.x, p.y), 10);
        idle();
    }

    /**
     * Depth-first pre-order search that returns the first node of the given type whose dumped
     * subtree contains the text in quotes; a null text matches any node of that type. Because the
     * root is checked before its children, a container of the type whose subtree holds the label
     * matches ahead of the inner node.
     */
    private static <T> T find(DisplayObject root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || DisplayUtil.dumpTree(root).contains("\"" + text + "\""))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (DisplayObject child : ((Container) root).getChildren()) {
                T found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void startShowsTheHudFilledFromTheLoadedWeather() {
        assertTrue(screen.isPreloaded());
        String tree = DisplayUtil.dumpTree(stage());
        // The whole stage dump is passed as the failure message, so a missing label shows the
        // tree.
        assertTrue(tree, tree.contains("text=\"Oxford\""));
        Moment moment = window.getLocationContext().getMomentModel().moment;
        // The expected label is the moment's local time as HH:mm. For example, 45,000,000 ms gives
        // 45,000,000 / 3,600,000 = 12 hours and 45,000,000 / 60,000 = 750, mod 60 = 30 minutes, so
        // "12:30".
        String time = String.format("%02d:%02d", moment.getLocalTime() / 3600000 % 24, moment.getLocalTime() / 60000 % 60);
        assertEquals(time, screen.getTimeIndicatorController().getIndicator().getTimeLabel().getText());
        assertTrue(screen.getForecastPanelController().getPanel().getChildren().size() > 0);

        MomentModel model = window.getLocationContext().getMomentModel();
        // A probability of 0.347 is expected on screen as "35%", rounded to a whole percent.
        model.weather.sky.precipitation.probability = 0.347f;
        model.weather.sky.precipitation.mode = "rain";
        // Dispatching onChange makes the HUD read the model again; idling lets the refresh run
        // before the view is dumped.
        model.onChange.dispatch(null);
        idle();
        tree = DisplayUtil.dumpTree(screen.getPrecipitationChanceController().getView());
        assertTrue(tree, tree.contains("\"Rain chance\"") && tree.contains("\"35%\""));
    }

    /**
     * The drag is a down, a move by dx and an up, 10 ms apart. Each is followed by 600 ms of
     * looper time, so the frames and the LIVE button's slide can run between steps.
     */
    private void drag(DisplayObject target, float dx) {
        Point p = target.localToGlobal(new Point(target.getWidth() / 2, target.getHeight() / 2), new Point());
        stage().handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, p.x, p.y), 0);
        idleFrames();
        stage().handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_MOVE, p.x + dx, p.y), 10);
        idleFrames();
        stage().handleTouchEvent(new TouchEvent(null, 20, MotionEvent.ACTION_UP, p.x + dx, p.y), 20);
        idleFrames();
    }

    /** Lets the stage run its frames until the LIVE button's 500 ms slide has ended. */
    private static void idleFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void dayTapAndTimeBarDragMoveTheMomentAndTheLiveButtonReturns() {
        Moment moment = window.getLocationContext().getMomentModel().moment;
        Button live = screen.getLiveButtonController().getLiveButton();
        // This first idle lets the LIVE button finish its slide before its state is checked.
        idleFrames();
        assertTrue(moment.isLive());
        assertTrue(live.isVisible());

        List<Button> days = new ArrayList<>();
        for (DisplayObject child : screen.getForecastPanelController().getPanel().getChildren()) {
            days.add((Button) child);
        }
        // Tapping the third day's button is expected to take the moment off live and put it at
        // noon.
        tap(days.get(2));
        idleFrames();
        assertFalse(moment.isLive());
        // Reduces the local time to a time of day. The day is added before the second modulo so
        // that a negative time still lands in [0, day). For example, −3,600,000 becomes
        // 82,800,000, which is 23:00. The expected 12 × 3,600,000 is noon.
        assertEquals(12 * 3600000L, (moment.getLocalTime() % (24 * 3600000L) + 24 * 3600000L) % (24 * 3600000L));
        assertTrue(live.isVisible());
        tap(live);
        idleFrames();
        assertTrue(moment.isLive());
        assertTrue(live.isVisible());

        TimeBar bar = screen.getTimeBarController().getTimeBar();
        assertEquals(stage().getWidth(), bar.getWidth(), 0.01f);
        long start = System.currentTimeMillis();
        drag(bar, 3 * TimeBar.HOUR_WIDTH);
        assertFalse(moment.isLive());
        // A drag of 3 hour widths is expected to move the moment to about 3 hours after the wall
        // clock at the drag's start, within one minute.
        assertEquals(start + 3 * 3600000L, moment.getTime(), 60000L);
        assertTrue(live.isVisible());
        // Dragging back 5 hour widths goes past the present, which the test expects to put the
        // moment back to live.
        drag(bar, -5 * TimeBar.HOUR_WIDTH);
        assertTrue(moment.isLive());

        // This build's edition is unlimited; a free licence caps the bar at the licence's days.
        LicenseManager license = YoModel.INSTANCE.getLicenseManager();
        // With the unlimited edition, the bar reports −1 as its limited day count.
        assertEquals(-1, screen.getTimeBarController().getTimeBar().getLimitedDayCount());
        // Edition is a static global. The finally block restores it and updates the licence again,
        // so later tests see the unlimited state.
        YoModel.edition = Edition.FREE;
        try {
            license.update();
            idle();
            assertEquals(license.getLimitedDaysCount(), screen.getTimeBarController().getTimeBar().getLimitedDayCount());
        } finally {
            YoModel.edition = Edition.UNLIMITED;
            license.update();
        }
    }

    @Test
    public void tapsExpandThePagerAndAskForTheLocationSearch() {
        // With the HUD visible, a tap on the time indicator leaves the pager collapsed; with the
        // HUD hidden, the same tap expands it.
        tap(screen.getTimeIndicatorController().getIndicator());
        assertFalse(screen.getPagerController().isExpanded());
        UiOptions.hud.setVisible(false);
        tap(screen.getTimeIndicatorController().getIndicator());
        UiOptions.hud.setVisible(true);
        assertTrue(screen.getPagerController().isExpanded());

        AtomicInteger searches = new AtomicInteger();
        // Counts the location-search requests from the main controller; one tap on the
        // LocationWidget should raise exactly one.
        window.mainController.getOnLocationSearchRequest().add(e -> searches.incrementAndGet());
        tap(find(stage(), LocationWidget.class, null));
        assertEquals(1, searches.get());
    }

    @Test
    public void previewSelectStoresTheLandscapeAndCancelRestoresIt() throws Exception {
        // The landscape now assigned to "#home" is kept, so the test can check that Cancel brings
        // it back.
        String stored = YoModel.INSTANCE.getLandscapeManager().resolveLandscapeIdForLocationId("#home");
        screen.getPanelState().visible = true;
        window.selectLandscape("com.yowindow.town", false);
        idle();
        LandscapeSelectPanel panel = find(stage(), LandscapeSelectPanel.class, null);
        assertTrue(panel.isVisible());
        find(panel, Button.class, "Cancel").onAction.dispatch(new Event("action"));
        // Cancel restores the stored landscape asynchronously, so the test polls before it
        // asserts.
        Waits.until(() -> stored.equals(screen.getLandscapeHost().getLandscape().getId()), 10);
        assertEquals(stored, screen.getLandscapeHost().getLandscape().getId());
        assertFalse(panel.isVisible());

        screen.getPanelState().visible = true;
        window.selectLandscape("com.yowindow.town", false);
        idle();
        // The panel found earlier is reused for the second preview.
        find(panel, Button.class, "Select").onAction.dispatch(new Event("action"));
        Waits.until(() -> "com.yowindow.town".equals(YoModel.INSTANCE.getLandscapeManager().resolveLandscapeIdForLocationId("#home")), 10);
        assertEquals("com.yowindow.town", YoModel.INSTANCE.getLandscapeManager().resolveLandscapeIdForLocationId("#home"));
        // The Select's assignment goes on in the background tasks: they finish before the app is torn down.
        AtomicBoolean drained = new AtomicBoolean();
        // A marker is posted to the runtime's task queue; the test waits until it has run.
        AppRuntime.getInstance().getTasks().post(() -> {
            drained.set(true);
            return Unit.INSTANCE;
        });
        Waits.until(drained::get, 10);
    }

    @Test
    public void restoreViewShowsAfterAPinchAndRestoresTheDefaultView() {
        RestoreViewButton restore = screen.getRestoreLandscapeViewButtonController();
        assertFalse(restore.isShown());
        // The three events form a pinch whose middle event carries a 1.5 scale; afterwards the
        // first entry of the landscape view's transform is expected to read 1.5.
        stage().handleScaleEvent(new ScaleEvent(null, 0, 0, 1f, 1));
        stage().handleScaleEvent(new ScaleEvent(null, 0, 0, 1.5f, 0));
        stage().handleScaleEvent(new ScaleEvent(null, 0, 0, 1f, 2));
        idle();
        assertTrue(restore.isShown());
        // Nine seconds of looper time pass and the button is still expected to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(restore.isShown());

        LandscapeView view = screen.getLandscapeView();
        assertEquals(1.5f, view.getTransform()[0], 0.001f);
        restore.getView().onAction.dispatch(new Event("action"));
        // Two seconds of looper time pass before the scale is expected back at 1 and the button
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, view.getTransform()[0], 0.001f);
        assertFalse(restore.isShown());
    }

    @Test
    public void reportWeatherButtonFollowsItsRulesAndOpensTheHelp() {
        ReportWeatherButton report = screen.getReportWeatherButton();
        report.refreshVisibility();
        assertTrue(report.isVisible());
        // Orientation 1 hides the report button and orientation 0 shows it again.
        screen.setOrientation(1);
        assertFalse(report.isVisible());
        screen.setOrientation(0);
        assertTrue(report.isVisible());

        tap(report);
        // The tap is expected to open a dialog titled "What happened?".
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals("What happened?", ((android.widget.TextView) help.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void weatherStateAsksForCurrentSettingsAndShowsTheLoadError() throws Exception {
        WeatherStateView state = find(stage(), WeatherStateView.class, null);
        List<String> requests = new ArrayList<>();
        // Records each settings section requested; a tap on the weather state is expected to ask
        // for "current".
        window.getFragment().getOnSettingsRequest().add(requests::add);
        // The info flow shows once the tutorial is complete.
        GeneralOptions.INSTANCE.setTutorialComplete(true);
        try {
            screen.getInfoFlowController().refresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tap(state);
            assertEquals(List.of("current"), requests);

            // With error feedback on and the server stopped, the forced reload fails. The test
            // polls until the view holds the error, then a tap opens the error dialog.
            state.showErrorFeedback = true;
            server.stop();
            window.getLocationContext().getMomentModel().location.weather.current.load(true);
            Waits.until(() -> state.getError() != null, 10);
            tap(state);
        } finally {
            // The tutorial flag is a shared option, so it is reset even when an assertion fails.
            GeneralOptions.INSTANCE.setTutorialComplete(false);
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Error", ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        String message = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("weather request failed"));
        // The tap made while the error is shown opens the dialog and adds no second settings
        // request.
        assertEquals(1, requests.size());
    }
}
