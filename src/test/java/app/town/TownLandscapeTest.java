/*
 * Loads the town landscape into a LandscapeHost on a Robolectric stage and drives it by hand.
 * setUp fixes the moment at 3:15, points the default home location at the town landscape, loads it
 * for "#home" and idles the main looper so the load has run; tearDown puts the home's landscape id
 * back. Scene time moves only through tick, which advances the renderer's ticker and dispatches
 * one tick event, so each test decides how much time passes. The helpers find, men,
 * setPrecipitation and mostMen read and change the shared scene, and many tests call
 * streetLife.clear() first to start from an empty street.
 */
package app.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.landscape.Landscapes;
import landscape.LandscapeContext;
import loader.LandscapeLoader;
import rs.lib.mp.event.Event;
import rs.lib.mp.gl.actor.GlActor;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import rs.lib.mp.time.Moment;
import yo.lib.gl.town.house.window.ClassicWindowBox;
import yo.lib.gl.town.house.window.Window;
import yo.lib.gl.town.man.DoorScript;
import yo.lib.gl.town.man.Man;
import yo.lib.gl.town.man.ManRouteScript;
import yo.lib.gl.town.bench.StreetBenchPart;
import yo.lib.gl.town.street.Avenue;
import yo.lib.gl.town.street.Intersection;
import yo.lib.gl.town.street.Road;
import yo.lib.gl.town.street.Street;
import yo.lib.gl.town.street.StreetDoorLocation;
import yo.lib.gl.town.train.PassengerTrain;
import yo.lib.gl.town.street.StreetLocation;
import yo.lib.gl.town.waitarea.WaitArea;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.gl.landscape.core.LandscapeRequest;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.weather.MomentWeather;

@RunWith(RobolectricTestRunner.class)
public class TownLandscapeTest {
    /**
     * Milliseconds in an hour, the unit both the moment and tick work in.
     */
    private static final long HOUR = 3600_000L;
    /**
     * Handed to the landscape through LandscapeContext, so the time set on it here is the time the
     * scene and its terminal clock show.
     */
    private final Moment moment = new Moment();
    private Renderer renderer;
    private LandscapeHost host;
    private LocationInfo home;
    /**
     * The home location's landscape id from before the test, restored in tearDown so the shared
     * model is left as it was found.
     */
    private String homeLandscape;

    @Before
    public void setUp() {
        Landscapes.Cache.load();
        // 3 h 15 min, that is 10,800,000 + 900,000 = 11,700,000 ms; the clock test reads this back
        // as hand angles.
        moment.setTime(3 * HOUR + 15 * 60_000L);
        renderer = new Renderer();
        renderer.start(Stage::new);
        Stage stage = renderer.getStage();
        stage.setWidth(1200);
        host = new LandscapeHost(new LandscapeContext(renderer, moment, null));
        stage.addChild(host);
        host.setBounds(0, 0, 1200, 800);
        host.setPlay(true);
        home = YoModel.INSTANCE.getLocationManager().requireDefaultHomeInfo();
        homeLandscape = home.getLandscapeId();
        // The loader below picks the landscape from the home location, so the home's id is swapped
        // to the town's before loading.
        home.setLandscapeId("com.yowindow.town");
        new LandscapeLoader(host).loadForLocation("#home");
        // Runs the work the load posted to the main looper, so host.getLandscape() already holds
        // the town when a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        home.setLandscapeId(homeLandscape);
    }

    /**
     * An unchecked cast that holds only after setUp's load has finished.
     */
    private TownLandscape town() {
        return (TownLandscape) host.getLandscape();
    }

    /** The first display object of that name in the tree, depth first. */
    static DisplayObject find(DisplayObject root, String name) {
        // The node is checked before its children, so a matching parent wins over any descendant
        // with the same name.
        if (name.equals(root.name)) {
            return root;
        }
        if (root instanceof Container) {
            for (DisplayObject child : ((Container) root).getChildren()) {
                DisplayObject found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when neither this node nor any descendant has the name; callers that assert
        // non-null depend on this.
        return null;
    }

    private List<Man> men() {
        List<Man> men = new ArrayList<>();
        for (GlActor actor : town().streetLife.getActors()) {
            // Actors without a parent are left out, so the count is of men attached to the display
            // tree.
            if (actor instanceof Man && actor.parent != null) {
                men.add((Man) actor);
            }
        }
        return men;
    }

    /** Moves the landscape's clock on by ms and ticks once. */
    private void tick(long ms) {
        // The time is raised before the event goes out, so handlers of this tick see the advanced
        // time; tick(0) dispatches without moving time.
        renderer.ticker.time += ms;
        renderer.ticker.onTick.dispatch(new Event("tick"));
    }

    @Test
    public void townShowsItsStreetWithAtMost20Pedestrians() {
        // Searched in the whole host tree; the named benches, wait areas, houses, terminal and
        // clock must all sit under it.
        Container streetLife = (Container) find(host, "streetLife");
        assertNotNull(streetLife);
        for (String name : new String[] {"bench1", "bench2", "bench3", "bench4", "area1", "area2", "area3",
                "house1", "house5", "terminal", "clock"}) {
            assertNotNull(name, find(streetLife, name));
        }
        assertEquals(8, town().streetLife.getGates().size());
        int most = 0;
        // 1200 ticks of 500 ms are ten minutes of scene time; the count is checked after every
        // tick, so the limit of 20 must hold throughout, not only at the end.
        for (int i = 0; i < 1200; i++) {
            tick(500);
            most = Math.max(most, men().size());
            assertTrue("men: " + men().size(), men().size() <= 20);
        }
        // The peak must reach 10, so pedestrians keep arriving over the ten minutes.
        assertTrue("most men: " + most, most >= 10);
        // Every counted man has a display object of his name under streetLife.
        for (Man man : men()) {
            assertTrue(find(streetLife, man.name) != null);
        }
    }

    @Test
    public void snowHidesBench1AndTakesItsSitters() {
        TownStreetLife streetLife = town().streetLife;
        DisplayObject bench1 = find(host, "bench1");
        assertTrue(bench1.isVisible());
        assertEquals(4, streetLife.getBenches().size());

        // Snow set through the weather model hides bench1 and drops it from the usable benches, 4
        // becoming 3.
        setPrecipitation("snow");

        assertFalse(bench1.isVisible());
        assertEquals(3, streetLife.getBenches().size());
        // getStreetBenches keeps every bench part while getBenches holds the usable ones; the
        // first street bench is the one dropped.
        assertFalse(streetLife.getBenches().contains(streetLife.getStreetBenches().get(0)));
        // For 300 s of scene time (600 × 500 ms), every seat of the first bench is empty or holds
        // a disposed man.
        for (int i = 0; i < 600; i++) {
            tick(500);
            for (StreetBenchPart.Seat seat : streetLife.getStreetBenches().get(0).seats) {
                assertTrue(seat.man == null || seat.man.isDisposed());
            }
        }
    }

    @Test
    public void trainBringsDensityTimes12PassengersIntoTheWaitAreas() {
        TownStreetLife streetLife = town().streetLife;
        // The street is emptied so only the train's passengers are counted.
        streetLife.clear();
        town().trainsPart.populate();

        // Truncating cast: a density of 0.5 gives 6 men, 0.99 gives 11.88, so 11.
        int expected = (int) (town().trainsPart.getTrain().getPassengerDensity() * 12);
        assertTrue(expected > 0);
        assertEquals(expected, men().size());
        for (Man man : men()) {
            boolean inArea = false;
            for (WaitArea area : streetLife.getWaitAreas()) {
                // A man counts as in an area when his screen x lies between the area's x and x
                // plus its hit rect width, ends included; only x is checked.
                inArea |= man.getScreenX() >= area.dob.getX()
                        && man.getScreenX() <= area.dob.getX() + area.dob.getHitRect().getWidth();
            }
            assertTrue("x " + man.getScreenX(), inArea);
        }
    }

    @Test
    public void debugEventsFillTheWaitAreasAndSendABoy() {
        TownStreetLife streetLife = town().streetLife;
        streetLife.clear();
        // specialEvent returns true for events it handles; "q" puts men in each wait area.
        assertTrue(town().getView().parts.specialEvent("q"));
        for (WaitArea area : streetLife.getWaitAreas()) {
            assertFalse(area.getMen().isEmpty());
        }

        // "w" sends a boy; the loop keeps the last man of kind "boy".
        assertTrue(town().getView().parts.specialEvent("w"));
        Man boy = null;
        for (Man man : men()) {
            if (man.kind.equals("boy")) {
                boy = man;
            }
        }
        // The boy starts at x 340 in the scene's own units, multiplied by the vector scale to give
        // screen x.
        float s = streetLife.getVectorScale();
        assertEquals(340 * s, boy.getScreenX(), 0.01f);
        // A zero tick, then one second; the boy's x must then exceed its start.
        tick(0);
        tick(1000);
        assertTrue(boy.getScreenX() > 340 * s);
        // "x" is not a handled event, so false comes back.
        assertFalse(town().getView().parts.specialEvent("x"));
    }

    @Test
    public void terminalClockShowsTheMomentAndATapAsksForTheAlarms() {
        Container clock = (Container) find(host, "clock");
        // At 3:15 the hour hand is 3.25 × 30° = 97.5° and the minute hand 15 × 6° = 90°, read from
        // the handles' rotation in radians.
        assertEquals(97.5f, (float) Math.toDegrees(clock.getChildByNameOrNull("hour_handle").getRotation()), 0.01f);
        assertEquals(90f, (float) Math.toDegrees(clock.getChildByNameOrNull("minute_handle").getRotation()), 0.01f);

        List<Object> messages = new ArrayList<>();
        // Collects every message the landscape sends.
        town().onMessage.add(messages::add);
        // The clock's local origin in stage coordinates is where the tap lands.
        Point p = clock.localToGlobal(new Point(0, 0));
        Stage stage = renderer.getStage();
        // An ACTION_UP at that point is the tap; idling the looper then lets the request arrive.
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_UP, p.x, p.y), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals("openAlarmClock", ((LandscapeRequest) messages.get(0)).id);

        // With the context's mode set to 4 the same tap sends nothing, so the count stays 1.
        host.getContext().mode = 4;
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_UP, p.x, p.y), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
    }

    @Test
    public void houseWindowsShowLife() {
        HouseLine houses = town().houseLine;
        List<Window> windows = new ArrayList<>();
        // Six houses, the terminal among them, taken from the house line's accessors.
        for (yo.lib.gl.town.house.House house : new yo.lib.gl.town.house.House[] {houses.house1(), houses.house2(),
                houses.house3(), houses.terminal(), houses.house4(), houses.house5()}) {
            for (yo.lib.gl.town.house.Room room : house.rooms) {
                windows.addAll(room.windows);
            }
        }
        // Their rooms hold 24 windows in all.
        assertEquals(24, windows.size());
        int shown = 0;
        tick(0);
        // Up to 240 ticks (120 s), stopping once any window box has a child; on each tick every
        // box must be a playing ClassicWindowBox.
        for (int i = 0; i < 240 && shown == 0; i++) {
            tick(500);
            for (Window window : windows) {
                assertTrue(window.getBox() instanceof ClassicWindowBox);
                assertTrue(window.getBox().isPlay());
                // A box's children are what it shows at that moment; any child in any box ends the
                // wait.
                shown += window.getBox().getChildren().size();
            }
        }
        assertTrue(shown > 0);
        // The terminal has its own window, named window4.
        assertNotNull(find(find(host, "terminal"), "window4"));

        // Taps on the windows: one where a person or the cat is seen answers with its sound, panned by x.
        media.SoundPlayer sounds = host.getContext().getSoundPlayer();
        Stage stage = renderer.getStage();
        // Up to 480 ticks (240 s), tapping every window at its local point (1, 1) on each tick,
        // until the sound player reports a name.
        for (int i = 0; i < 480 && sounds.getLastName() == null; i++) {
            tick(500);
            for (Window window : windows) {
                Point p = window.dob.localToGlobal(new Point(1, 1), new Point());
                stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_UP, p.x, p.y), 0);
            }
        }
        // The last sound must be one of the two gasps, the two hmms or the cat.
        assertTrue(sounds.getLastName(), sounds.getLastName().matches("yolib/(man_gasp-0[12]|woman_hmm-0[12]|cat-01)"));
        // Whichever window answered, the pan stays within −1..1.
        assertTrue(Math.abs(sounds.getLastPan()) <= 1);
    }

    @Test
    public void aManGoesInAtADoorThatIsBusyMeanwhile() {
        TownStreetLife streetLife = town().streetLife;
        streetLife.clear();
        // house1's location is a door location, so the route can end at the door.
        StreetDoorLocation door = (StreetDoorLocation) streetLife.getLocation("house1");
        StreetLocation start = new StreetLocation();
        start.road = door.road;
        // The man starts 5 units along the same road and depth as the door, so he reaches it
        // within the first second.
        start.x = door.x + 5;
        start.z = door.z;
        Man man = streetLife.getMenController().createRandomMan();
        // randomiseRoute gives the points from start to door, and the script walks them.
        man.runScript(new ManRouteScript(man, streetLife.getMenController().randomiseRoute(start, door)));

        // After one second the door is busy and open, and the man still exists while the door
        // script runs.
        tick(0);
        tick(1000);
        assertTrue(door.isBusy);
        assertTrue(door.door.isOpen());
        assertFalse(man.isDisposed());
        tick(0);
        // DoorScript.DURATION later the door is free and shut again and the man is disposed.
        tick(DoorScript.DURATION);
        assertFalse(door.isBusy);
        assertFalse(door.door.isOpen());
        assertTrue(man.isDisposed());
    }

    // Rules the jobs rest on.

    private void setPrecipitation(String mode) {
        MomentWeather weather = host.getContext().getWeather();
        weather.sky.precipitation.mode = mode;
        // The mode is written into the sky model, then invalidate and apply pass it to the scene,
        // as the bench tests observe.
        weather.invalidate();
        weather.apply();
    }

    /**
     * Peak number of attached men over the given count of 500 ms ticks.
     */
    private int mostMen(int ticks) {
        int most = 0;
        for (int i = 0; i < ticks; i++) {
            tick(500);
            most = Math.max(most, men().size());
        }
        return most;
    }

    @Test
    public void rainHalvesTheMenUnlessADebugDensityIsSet() {
        setPrecipitation("rain");
        // Cleared after the rain is set, so every man counted comes under the rain density.
        town().streetLife.clear();
        // Over ten minutes the peak stays at 10 or less, half the dry limit of 20.
        assertTrue(mostMen(1200) <= 10);
        // A debug density of 1 overrides the rain, and the peak then passes 10.
        town().streetLife.getMenController().densityController.debugDensity = 1f;
        assertTrue(mostMen(1200) > 10);
    }

    @Test
    public void passengersAreDensityTimes12Truncated() {
        TownStreetLife streetLife = town().streetLife;
        // Pairs of density and expected men: 0.5 × 12 = 6, 0.99 × 12 = 11.88 → 11, 0.05 × 12 = 0.6
        // → 0.
        float[][] cases = {{0.5f, 6}, {0.99f, 11}, {0.05f, 0}};
        for (float[] c : cases) {
            // Cleared for each case so the counts do not add up.
            streetLife.clear();
            streetLife.addPassengersFromTrain(new PassengerTrain(c[0]));
            assertEquals((int) c[1], men().size());
        }
    }

    @Test
    public void aLeavingTrainTakesThoseWhoWaited() {
        TownStreetLife streetLife = town().streetLife;
        streetLife.clear();
        // The wait areas are filled first, then a train arrives.
        town().getView().parts.specialEvent("q");
        town().trainsPart.populate();
        tick(0);
        // After 20 s every wait area is empty and trainsPart no longer has a train.
        tick(20000);
        for (WaitArea area : streetLife.getWaitAreas()) {
            assertTrue(area.getMen().isEmpty());
        }
        assertEquals(null, town().trainsPart.getTrain());
    }

    @Test
    public void onlyAllWeatherBenchesTakeSittersInSnow() {
        TownStreetLife streetLife = town().streetLife;
        List<StreetBenchPart> benches = streetLife.getStreetBenches();
        Man man = streetLife.getMenController().createRandomMan();
        setPrecipitation("snow");
        // Sitters the scene seated at random leave, so the benches have free seats.
        streetLife.clear();
        // Under snow the first bench offers no entrance (null), while the second still does.
        assertEquals(null, benches.get(0).randomizeEntranceLocation(man));
        assertNotNull(benches.get(1).randomizeEntranceLocation(man));

        setPrecipitation("no");
        // Dry weather shows bench1 again and makes it usable, after which it offers an entrance
        // too.
        assertTrue(find(host, "bench1").isVisible());
        assertTrue(streetLife.haveBench(benches.get(0)));
        streetLife.clear();
        assertNotNull(benches.get(0).randomizeEntranceLocation(man));
    }

    @Test
    public void benchesAreDrawnOverTheWalkersBehindThem() {
        TownStreetLife streetLife = town().streetLife;
        // 200 ticks (100 s) to get walkers onto the street; the peak itself is not used.
        mostMen(200);
        List<DisplayObject> drawn = streetLife.getContainer().getChildren();
        for (StreetBenchPart bench : streetLife.getStreetBenches()) {
            for (Man man : men()) {
                // A man with a smaller world z than a bench must come earlier in the child list,
                // so the bench is drawn over him.
                if (man.getWorldZ() < bench.z) {
                    assertTrue(drawn.indexOf(man) < drawn.indexOf(bench.dob));
                }
            }
        }
    }

    @Test
    public void aRouteBetweenStreetsTurnsAtTheAvenueCrossingBoth() {
        TownStreetLife streetLife = town().streetLife;
        // Two streets across x 0..1200 at depths 1000 and 800, joined by an avenue at x 403 in the
        // scene's own units.
        Street near = new Street(0, 1200, 1000);
        Street far = new Street(0, 1200, 800);
        // Loads this map into the street life in place of the scene's roads for this test.
        streetLife.initMap(new Road[] {near, far, new Avenue(403, 403, 25, 30, 1000, 800)},
                new Intersection[] {new Intersection(0, 0), new Intersection(1, 0)});
        // One entrance on the near street and one on the far street.
        StreetLocation start = streetLife.getMenController().randomiseStreetEntrance(near, 1);
        StreetLocation finish = streetLife.getMenController().randomiseStreetEntrance(far, 2);

        List<StreetLocation> route = streetLife.getMenController().randomiseRoute(start, finish);
        float s = streetLife.getVectorScale();
        // Four points: start, the turn onto the avenue on the near street, the turn off it on the
        // far street, and finish.
        assertEquals(4, route.size());
        assertEquals(403 * s, route.get(1).x, 0.01f);
        assertEquals(1000, route.get(1).z, 0.01f);
        assertEquals(403 * s, route.get(2).x, 0.01f);
        assertEquals(800, route.get(2).z, 0.01f);
        // From a location to itself the route is just its two ends.
        assertEquals(2, streetLife.getMenController().randomiseRoute(start, start).size());
    }
}
