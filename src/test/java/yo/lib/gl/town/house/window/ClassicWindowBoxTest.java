/*
 * Plays a classic window box on one room of a house through its scripts by hand and tallies what
 * appears. makeBox wires up a renderer, a host, a house part and the window, and keeps the
 * renderer's ticker. runScript moves that ticker forward, so each call completes one script.
 * countActions alternates scripts: the first must leave exactly one symbol in the window and the
 * second must clear it.
 */
package yo.lib.gl.town.house.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import landscape.LandscapeContext;
import rs.lib.mp.event.Event;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.time.Moment;
import time.Ticker;
import yo.lib.gl.town.house.House;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.gl.landscape.core.LandscapePart;

@RunWith(RobolectricTestRunner.class)
public class ClassicWindowBoxTest {
    private Ticker ticker;
    private ClassicWindowBox box;

    private void makeBox(Moment moment) {
        Renderer renderer = new Renderer();
        // The ticker is kept so that runScript can dispatch ticks and set its time directly.
        ticker = renderer.ticker;
        LandscapeHost host = new LandscapeHost(new LandscapeContext(renderer, moment, null));
        LandscapePart part = new LandscapePart("house");
        host.getLandscapeView().parts.add(part);
        House house = new House(part, 225);
        box = new ClassicWindowBox(new Window(house.addRoom(), 40, 30));
        box.setPlay(true);
    }

    /** Runs the current script to its end: one tick to start the clock, one far later. */
    private void runScript() {
        ticker.onTick.dispatch(new Event("tick"));
        ticker.time += 10_000_000L;
        ticker.onTick.dispatch(new Event("tick"));
    }

    /** Counts what shows in the window after each delay, by kind of symbol. */
    private Map<String, Integer> countActions(int cycles) {
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < cycles; i++) {
            runScript();
            assertEquals(1, box.getChildren().size());
            String name = box.getChildAt(0).name;
            // Names ending in Profile count as pass and names ending in Front count as comeOut;
            // any other name, such as CatShadow or Skeleton, is counted under itself.
            String kind = name.endsWith("Profile") ? "pass" : name.endsWith("Front") ? "comeOut" : name;
            counts.merge(kind, 1, Integer::sum);
            runScript();
            assertEquals(0, box.getChildren().size());
        }
        return counts;
    }

    @Test
    public void actionsFollowTheirOdds() {
        makeBox(new Moment());
        Map<String, Integer> counts = countActions(2000);
        assertEquals(3, counts.size());
        // Over 2000 cycles the expected split is 70% pass (1400), 20% come-out (400) and 10% cat
        // shadow (200), each within its own tolerance.
        assertTrue(counts.toString(), Math.abs(counts.get("pass") - 1400) < 120);
        assertTrue(counts.toString(), Math.abs(counts.get("comeOut") - 400) < 90);
        assertTrue(counts.toString(), Math.abs(counts.get("CatShadow") - 200) < 70);
    }

    @Test
    public void halloweenShowsSkeletonsButKeepsTheCat() {
        // Clearing the calendar makes every field that is not set below zero, which gives the
        // exact instant of Halloween evening at 20:00 UTC.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(2026, Calendar.OCTOBER, 31, 20, 0);
        Moment moment = new Moment();
        moment.setTime(c.getTimeInMillis());
        makeBox(moment);
        Map<String, Integer> counts = countActions(300);
        // Only two kinds appear, Skeleton and CatShadow, and together they account for all 300
        // cycles.
        assertEquals(counts.toString(), 2, counts.size());
        assertEquals(300, counts.get("Skeleton") + counts.get("CatShadow"), 0);
    }
}
