/*
 * Builds an AmericanaScene at a fixed instant, adds a hand-made ground container and two landscape
 * parts to its view, runs 16 frames, and checks where the parts placed their children. The eggs
 * land in the ground container by name, at design positions times the view's vector scale, and
 * finding an egg hides its sprite. The distant hills part adds four hills with growing distances,
 * all of them snowy in winter.
 */
package app.landscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import egghunt.EggSprite;
import landscape.AmericanaScene;
import rs.lib.mp.pixi.Container;
import yo.lib.mp.gl.landscape.core.LandscapePart;
import yo.lib.mp.gl.landscape.core.LandscapeView;
import yo.lib.mp.gl.landscape.parts.HillPart;

@RunWith(RobolectricTestRunner.class)
public class EggHuntLandscapeTest {
    @Test
    public void eggsAndHillsTakeTheirPlacesOnALoadedLandscape() {
        AmericanaScene scene = new AmericanaScene(Instant.parse("2026-04-05T12:00:00Z").toEpochMilli());
        LandscapeView view = scene.landscape.getView();
        // A ground_mc container at y 100 is added by hand, and the expected egg y values subtract
        // that 100, so eggs are placed in the ground's own space.
        Container ground = new Container();
        ground.name = "ground_mc";
        ground.setY(100);
        view.dob.addChild(ground);

        view.parts.add(new EggHuntLandscape());
        view.parts.add(new DistantHillsLandscape());
        // The frames give the parts time to load and place their children.
        scene.frames(16);

        // s is the vector scale, and each expected position is a design value times s; for example
        // egg0's x is 478.4 × s and its y is 903.65 × s − 100 after the ground's offset.
        float s = view.getVectorScale();
        EggSprite egg0 = (EggSprite) ground.getChildByName("egg0");
        EggSprite egg1 = (EggSprite) ground.getChildByName("egg1");
        assertEquals(478.4f * s, egg0.getX(), 0.01f);
        assertEquals(903.65f * s - 100, egg0.getY(), 0.01f);
        assertEquals(40f, egg0.distance, 0f);
        assertEquals((float) Math.PI / 2, egg0.getRotation(), 0.001f);
        assertEquals(0.65f * s, egg0.getScale(), 0.001f);
        assertEquals(580f * s, egg1.getX(), 0.01f);
        assertEquals(860f * s - 100, egg1.getY(), 0.01f);
        assertEquals(1000f, egg1.distance, 0f);

        // Marking egg 1 found hides only its sprite; egg 0 stays visible.
        scene.context.getEggHuntModel().getEgg(1).setFound(true);
        assertTrue(egg0.isVisible());
        assertFalse(egg1.isVisible());

        // The hills part was added last, so it is the last child.
        LandscapePart hills = view.parts.children.get(view.parts.children.size() - 1);
        assertEquals("distantHills_mc", hills.dob.name);
        // Each of the four hills has the same value as its distance and as its parallax distance.
        float[] distances = {3000f, 9000f, 15000f, 20000f};
        for (int i = 0; i < 4; i++) {
            HillPart hill = (HillPart) hills.children.get(i);
            assertEquals("hill" + (i + 1) + "_mc", hill.dob.name);
            assertEquals(distances[i], hill.getDistance(), 0f);
            assertEquals(distances[i], hill.getParallaxDistance(), 0f);
            assertTrue(hill.snowInWinter);
        }
    }
}
