/*
 * Launches MainActivity with the stub weather and location servers after moving the app's clock to
 * DAWN through the GMT correction option, then swaps landscapes on the home screen and inspects
 * the GL display tree. Helpers apply a landscape and return the landscape host, advance the main
 * looper, search display objects depth first, and pick a place through the location search
 * activity. The tests check the town clock's hour hand, the seaside beacon in two places, the pan
 * of window sounds after a scroll, and that the americana landscape starts with no motorbike.
 * Teardown clears the correction.
 */
package app.landscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.alarm.HomeScreen;
import app.forecast.LocationWidget;
import app.time.TimeFormat;
import app.town.TownLandscape;
import landscape.AmericanaLandscape;
import media.SoundPlayer;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.ScrollEvent;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import yo.activity.MainActivity;
import yo.app.R;
import yo.lib.gl.effects.beaconLight.BeaconLight;
import yo.lib.gl.town.house.House;
import yo.lib.gl.town.house.Room;
import yo.lib.gl.town.house.window.Window;
import yo.lib.gl.town.motorbike.Motorbike;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.location.ui.mp.search.PhoneLocationSearchActivity;
import yo.start.LocationServerRule;
import yo.start.Waits;
import yo.start.WeatherServerRule;

/**
 * The scenes on the home screen (a 320 wide stage) at a winter dawn in the built-in home, Oxford
 * (51.75° N, zone +1): 06:30 local on 20 December, the device clock put there by the app's GMT
 * correction option; each scene is made the location's landscape through the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WinterDawnLandscapesTest {
    /**
     * The fixed instant, in UTC, that the tests move the app's clock to.
     */
    private static final long DAWN = Instant.parse("2026-12-20T05:30:00Z").toEpochMilli();

    @Rule
    public final WeatherServerRule server = new WeatherServerRule();
    @Rule
    public final LocationServerRule locations = new LocationServerRule();

    private MainActivity activity;
    private HomeScreen home;
    private Stage stage;

    @Before
    public void setUp() throws Exception {
        // The correction is in whole minutes from now to DAWN; floorDiv rounds down, so the
        // corrected clock starts up to a minute before DAWN and then runs on with real time.
        GeneralOptions.INSTANCE.setGmtCorrectionMinutes((int) Math.floorDiv(DAWN - System.currentTimeMillis(), 60_000L));
        YoModel.options.save();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.untilStarted(activity);
        home = (HomeScreen) activity.getCurrentFragment();
        stage = home.getAppActivity().getRenderer().getStage();
    }

    @After
    public void tearDown() {
        // Clears the correction in TimeFormat so the tests after this one see the real clock.
        TimeFormat.setGmtCorrectionMinutes(0);
    }

    private LandscapeHost show(String landscapeId) {
        // Idling after applyLandscape lets the load finish before the host is read.
        home.applyLandscape(landscapeId);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getAppActivity().getLandscapeContext();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The display objects under root (itself included) that pass the test, depth first. */
    private static List<DisplayObject> findAll(DisplayObject root, Predicate<DisplayObject> test) {
        List<DisplayObject> found = new ArrayList<>();
        if (test.test(root)) {
            found.add(root);
        }
        // Only containers are walked into; other display objects are leaves.
        if (root instanceof Container) {
            for (DisplayObject child : ((Container) root).getChildren()) {
                found.addAll(findAll(child, test));
            }
        }
        return found;
    }

    @Test
    public void townClockShowsOxfordsTime() {
        LandscapeHost host = show("com.yowindow.town");
        // The first display object named clock, in depth-first order.
        Container clock = (Container) findAll(host, d -> "clock".equals(d.name)).get(0);
        // 06:30 to 06:32 local: the hour hand at 195 to 196 degrees (05:30 GMT would be 165).
        assertEquals(195.5f, (float) Math.toDegrees(clock.getChildByNameOrNull("hour_handle").getRotation()), 1f);
    }

    /** Picks the one place the query finds in the search the home screen's location widget opens. */
    private void pick(String query) throws Exception {
        // The first LocationWidget on the stage is tapped at its centre.
        DisplayObject widget = findAll(stage, d -> d instanceof LocationWidget).get(0);
        Point p = widget.localToGlobal(new Point(widget.getWidth() / 2, widget.getHeight() / 2), new Point());
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, p.x, p.y), 0);
        stage.handleTouchEvent(new TouchEvent(null, 10, MotionEvent.ACTION_UP, p.x, p.y), 10);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap only records the started intent, since Robolectric does not run started
        // activities, so the search activity is built from that intent.
        PhoneLocationSearchActivity search = Robolectric.buildActivity(PhoneLocationSearchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.editor)).setText(query);
        RecyclerView list = search.findViewById(R.id.suggestion_list);
        // Waits until the stub location server's answer leaves exactly one suggestion, which is
        // then clicked.
        Waits.until(() -> list.getChildCount() == 1, 30);
        list.getChildAt(0).performClick();
        // The pick finishes the search, and the main activity must then be started again.
        Waits.until(search::isFinishing, 30);
        Waits.untilStarted(activity);
    }

    @Test
    public void seasideBeaconShinesAtOxfordsWinterDawnNotInTokyosAfternoon() throws Exception {
        LandscapeHost host = show("com.yowindow.seaside");
        assertEquals(1, findAll(host, d -> d instanceof BeaconLight).size());

        // Tokyo (35.7° N, 139.7° E) at the same moment: 14:30 there.
        pick("Tokyo");
        // The pick makes the found place the selected location.
        assertEquals("gn:1850147", YoModel.INSTANCE.getLocationManager().getSelectedId());
        show("com.yowindow.seaside");
        // The same host object now shows the seaside landscape for the new location.
        assertEquals("com.yowindow.seaside", host.getLandscape().getId());
        assertEquals(0, findAll(host, d -> d instanceof BeaconLight).size());
    }

    @Test
    public void windowSoundsPanAcrossTheLandscapeNotTheScreen() {
        // The stage is 320 wide, the bound the window positions are checked against below.
        assertEquals(320f, stage.getWidth(), 0f);
        TownLandscape town = (TownLandscape) show("com.yowindow.town").getLandscape();
        // A drag to the left shows the east end of the street (houses 4 and 5) on the screen.
        TouchEvent down = new TouchEvent(null, 0, MotionEvent.ACTION_DOWN, 300, 200);
        // A scroll of 850 from the touch at (300, 200), then an up there to end the drag.
        stage.handleScrollEvent(new ScrollEvent(down, down, 850, 0));
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_UP, 300, 200), 0);
        List<Window> windows = new ArrayList<>();
        // The windows of the last two houses of the street's house line.
        for (House house : new House[] {town.houseLine.house4(), town.houseLine.house5()}) {
            for (Room room : house.rooms) {
                windows.addAll(room.windows);
            }
        }
        SoundPlayer sounds = town.getContext().getSoundPlayer();
        // Up to 480 rounds of 500 ms (240 s of looper time), each tapping every window, until any
        // sound has played.
        for (int i = 0; i < 480 && sounds.getLastName() == null; i++) {
            idle(500);
            for (Window window : windows) {
                Point p = window.dob.localToGlobal(new Point(1, 1), new Point());
                // Every window must be on screen so its tap reaches it.
                assertTrue(p.x > 0 && p.x < 320);
                stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_UP, p.x, p.y), 0);
            }
        }
        // Right of the middle of the 1200 wide street: 0.55 to 0.93.
        assertNotNull(sounds.getLastName());
        // A tolerance of 0.25 around 0.75 accepts 0.5 to 1.0, which holds the stated range.
        assertEquals(0.75f, sounds.getLastPan(), 0.25f);
    }

    @Test
    public void noMotorbikeStandsInTheStreetAtAWinterDawn() {
        // Without the rule, one load in ten would start with a bike.
        for (int i = 0; i < 60; i++) {
            // The americana landscape is loaded anew in each of the 60 rounds and checked for any
            // motorbike.
            LandscapeHost host = show("com.yowindow.americana");
            assertTrue(host.getLandscape() instanceof AmericanaLandscape);
            assertEquals(0, findAll(host, d -> d instanceof Motorbike).size());
            // Switching to the village makes the next round load americana again instead of
            // keeping the one shown.
            show("com.yowindow.village");
        }
    }
}
