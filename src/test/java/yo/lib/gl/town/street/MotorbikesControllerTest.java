/*
 * Checks when the street's motorbike controller may spawn and how its spawns split between bike
 * types. Both tests work on the scene's moment and street life. The weight test seeds the shared
 * random source, and tearDown replaces it with an unseeded one so that later tests do not reuse
 * that sequence.
 */
package yo.lib.gl.town.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Instant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import landscape.AmericanaScene;
import random.RandomKt;
import rs.lib.mp.gl.actor.GlActor;
import yo.lib.gl.town.motorbike.Harley;

@RunWith(RobolectricTestRunner.class)
public class MotorbikesControllerTest {
    private final AmericanaScene scene = new AmericanaScene(Instant.parse("2026-07-01T12:00:00Z").toEpochMilli());

    @After
    public void tearDown() {
        RandomKt.source = new java.util.Random();
    }

    /**
     * Moves the scene moment to the given instant and asks the scene's own controller whether it
     * may spawn then.
     */
    private boolean canSpawnAt(String time) {
        scene.moment.setTime(Instant.parse(time).toEpochMilli());
        return scene.streetLife.getMotorbikesController().doCanSpawn();
    }

    @Test
    public void bikesComeFrom7To24OutsideWinterOnly() {
        // Noon and 23:30 in summer allow spawning but 06:30 does not; a December day is barred,
        // while a November day is allowed.
        assertTrue(canSpawnAt("2026-07-01T12:00:00Z"));
        assertTrue(canSpawnAt("2026-07-01T23:30:00Z"));
        assertFalse(canSpawnAt("2026-07-01T06:30:00Z"));
        assertFalse(canSpawnAt("2026-12-20T12:00:00Z"));
        assertTrue(canSpawnAt("2026-11-20T12:00:00Z"));
    }

    private int harleysOf(MotorbikesController controller, int spawns) {
        for (int i = 0; i < spawns; i++) {
            controller.spawn(false);
        }
        int harleys = 0;
        for (GlActor actor : scene.streetLife.getActors()) {
            harleys += actor instanceof Harley ? 1 : 0;
        }
        // Clearing after counting means the next call counts only its own spawns.
        scene.streetLife.clear();
        return harleys;
    }

    @Test
    public void bikesSplitVespaHarleyByTheControllersWeights() {
        // The fixed seed keeps the counts repeatable, and clear removes the actors the scene had
        // already placed.
        RandomKt.source = new java.util.Random(3);
        scene.streetLife.clear();
        // The scene's controller gives about half Harleys, 100 of 200 within 30, while a freshly
        // built controller gives about one in ten, 40 of 400 within 18.
        assertEquals(100, harleysOf(scene.streetLife.getMotorbikesController(), 200), 30);
        assertEquals(40, harleysOf(new MotorbikesController(scene.streetLife), 400), 18);
    }
}
