/*
 * Loads the seaside landscape through the real loader onto a LandscapeHost and checks what it
 * shows: cutters on lanes 0 to 2, motor vessels on lane 3, the beacon light, the masts' sway and
 * the vessel horn. Time moves by idling the main looper, and weather changes go through the host
 * context's MomentWeather. Each load() builds a new context and host, so a test may load twice;
 * the helpers read whichever host was loaded last.
 */
package seaside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.landscape.Landscapes;
import audio.SoundPool;
import landscape.LandscapeContext;
import loader.LandscapeLoader;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.time.Moment;
import sound.SoundManager;
import yo.lib.gl.effects.beaconLight.BeaconLight;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.model.weather.MomentWeather;

@RunWith(RobolectricTestRunner.class)
public class SeasideLandscapeTest {
    /**
     * The tests expect the scene dark at MIDNIGHT, with the beacon light on, and light at NOON,
     * which is 12 × 3 600 000 ms later.
     */
    private static final long MIDNIGHT = 1780272000000L; // 2026-06-01 00:00 GMT
    private static final long NOON = MIDNIGHT + 12 * 3600_000L;

    private final Moment moment = new Moment();
    private final Renderer renderer = new Renderer();
    private LandscapeHost host;
    private SeasideLandscape seaside;

    /** Loads the seaside scene by its id through the loader, at a temperature, playing or not. */
    private void load(float temperature, boolean play) {
        moment.setTime(MIDNIGHT);
        LandscapeContext context = new LandscapeContext(renderer, moment,
                new SoundManager(RuntimeEnvironment.getApplication(), "sound"));
        // The temperature is set before the loader runs; the tests use −5 to keep cutters from
        // coming and 10 to let them come.
        context.getWeather().temperature.setValue(temperature);
        host = new LandscapeHost(context);
        host.setBounds(0, 0, 1200, 800);
        // While not playing, the scene's timers stand still, and the counts stay put however long
        // the looper idles.
        host.setPlay(play);
        Landscapes.Cache.load();
        new LandscapeLoader(host).loadLandscape("com.yowindow.seaside");
        // The seaside part is the first child of the view's parts; the cast fails if that order
        // changes.
        seaside = (SeasideLandscape) host.getLandscape().getView().parts.children.get(0);
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Container scene() {
        return (Container) host.getLandscape().getView().dob.getChildByNameOrNull("seaside");
    }

    private int boats(int lane) {
        return seaside.getLayers()[lane].getChildren().size();
    }

    private int cutters() {
        return boats(0) + boats(1) + boats(2);
    }

    private boolean hasLight() {
        for (DisplayObject child : scene().getChildren()) {
            if (child instanceof BeaconLight) {
                return true;
            }
        }
        return false;
    }

    private void setWeather(float temperature, float wind) {
        MomentWeather weather = host.getContext().getWeather();
        weather.temperature.setValue(temperature);
        weather.wind.getSpeed().setValue(wind);
        // Setting the values is not enough on its own; invalidate and apply follow so that the
        // change reaches the scene.
        weather.invalidate();
        weather.apply();
    }

    @Test
    public void seasideLoadsByItsIdWithTwoCuttersUnderWay() {
        renderer.start(Stage::new);
        load(10f, true);

        assertTrue(host.getLandscape() instanceof SeasideLandscape.Scene);
        Container scene = scene();
        assertNotNull(scene.getChildByNameOrNull("beacon_mc"));
        assertEquals(3, ((Container) scene.getChildByNameOrNull("masts_mc")).getChildren().size());
        assertEquals(2, cutters());
        assertEquals(0, boats(3));
        List<Float> xs = new ArrayList<>();
        // xs is filled lane by lane, child by child, and the loop below walks the same order so
        // each boat meets its own earlier x.
        for (int lane = 0; lane < 3; lane++) {
            for (DisplayObject boat : seaside.getLayers()[lane].getChildren()) {
                assertEquals("boat", boat.name);
                xs.add(boat.getX());
            }
        }

        // One second of play must move every cutter by more than 1 unit.
        idle(1);

        int i = 0;
        for (int lane = 0; lane < 3; lane++) {
            for (DisplayObject boat : seaside.getLayers()[lane].getChildren()) {
                assertNotEquals(xs.get(i++), boat.getX(), 1f);
            }
        }
    }

    @Test
    public void beaconLightExistsOnlyWhileDark() {
        load(10f, true);
        assertTrue(hasLight());

        moment.setTime(NOON);
        // invalidate() makes the new time take effect at once, with no idle in between.
        moment.invalidate();
        assertTrue(!hasLight());

        moment.setTime(MIDNIGHT);
        moment.invalidate();
        assertTrue(hasLight());
    }

    @Test
    public void cuttersTakeLanes0To2By70To10To20Percent() {
        // The ratios divide by n, counting each of the 3000 "w" events as one cutter; at −5 and
        // paused, no other boats are expected.
        load(-5f, false);
        int n = 3000;
        for (int k = 0; k < n; k++) {
            seaside.specialEvent("w");
        }
        // Expected about 2100, 300 and 600 boats; the 0.03 tolerance allows 90 boats either way.
        assertEquals(0.7f, boats(0) / (float) n, 0.03f);
        assertEquals(0.1f, boats(1) / (float) n, 0.03f);
        assertEquals(0.2f, boats(2) / (float) n, 0.03f);
    }

    @Test
    public void moreCuttersComeOnlyWhilePlayingAboveZero() {
        load(-5f, true);
        idle(120);
        assertEquals(0, cutters());

        // A second load replaces host and seaside; paused at 10, the two initial cutters stay two
        // for two minutes.
        load(10f, false);
        assertEquals(2, cutters());
        idle(120);
        assertEquals(2, cutters());

        host.setPlay(true);
        idle(30);
        assertTrue(cutters() >= 3);

        // The timer stops at the next spawn once it is freezing.
        setWeather(-1f, 0f);
        // These 30 s let the timer reach its next spawn and stop, so the count is taken only
        // afterwards.
        idle(30);
        int count = cutters();
        idle(300);
        assertEquals(count, cutters());
    }

    @Test
    public void mastsSwayOnlyWhenTheWindIsAbove2EitherWay() {
        load(10f, true);
        DisplayObject mast = ((Container) scene().getChildByNameOrNull("masts_mc")).getChildAt(0);

        // A speed of exactly 2 gives no sway, because the bound is strictly above 2.
        setWeather(10f, 2f);
        idle(2);
        assertEquals(0f, mast.getRotation(), 0f);

        // −3 counts by its size, so the mast sways, by at most 1.5 degrees either way.
        setWeather(10f, -3f);
        idle(2);
        assertNotEquals(0f, mast.getRotation(), 0f);
        assertTrue(Math.abs(Math.toDegrees(mast.getRotation())) <= 1.5);
    }

    @Test
    public void motorVesselsComeOnLane3AtLeastAMinuteApartAndSoundTheirHorn() {
        load(10f, true);
        // A 320 wide screen: the pan follows x across the 1200 wide scene all the same.
        host.setBounds(0, 0, 320, 414);
        SoundPool pool = ((MotorVesselSpawner) seaside.children.get(3)).getSound();
        List<Integer> arrivals = new ArrayList<>();
        int firstHorn = -1;
        // One second per step, up to 1300 s, until two vessels have arrived and a horn has played.
        for (int t = 1; t <= 1300 && (arrivals.size() < 2 || firstHorn < 0); t++) {
            idle(1);
            // A lane-3 count above the arrivals recorded so far means a vessel came this second.
            if (boats(3) > arrivals.size()) {
                arrivals.add(t);
            }
            if (firstHorn < 0 && pool.getPlayCount() > 0) {
                firstHorn = t;
            }
        }
        assertEquals(2, arrivals.size());
        assertTrue(arrivals.get(1) - arrivals.get(0) >= 60);
        // The horn comes at or after the first arrival and at most 121 s later.
        assertTrue(arrivals + " " + firstHorn, firstHorn >= arrivals.get(0) && firstHorn - arrivals.get(0) <= 121);
        assertEquals("yolib/motor_vessel_horn_1", pool.getLastName());
        assertEquals(0.4f, pool.getLastVolume(), 0f);
        List<Float> pans = new ArrayList<>();
        for (DisplayObject vessel : seaside.getLayers()[3].getChildren()) {
            // Pan maps x over the 1200-wide scene to −1..1; for example, x = 300 gives 300 / 1200
            // × 2 − 1 = −0.5. Both sides are rounded to three decimals.
            pans.add(Math.round((vessel.getX() / 1200f * 2f - 1f) * 1000f) / 1000f);
        }
        // The last horn's pan must match some vessel on lane 3, not a particular one.
        assertTrue(pans.contains(Math.round(pool.getLastPan() * 1000f) / 1000f));
    }

    @Test
    public void aPausedVesselSoundsNoHornAndHornsAgainOnResume() {
        load(10f, true);
        MotorVesselSpawner spawner = (MotorVesselSpawner) seaside.children.get(3);
        spawner.specialEvent("e");
        host.setPlay(false);
        // 400 paused seconds, well beyond the 121 s horn window, sound nothing.
        idle(400);
        assertEquals(0, spawner.getSound().getPlayCount());
        host.setPlay(true);
        // 121 s after resuming, the same bound as above, the horn has played.
        idle(121);
        assertTrue(spawner.getSound().getPlayCount() > 0);
    }
}
