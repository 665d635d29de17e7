/*
 * Builds a container whose middle child is named "sock_mc" and checks that a WindSock puts its
 * movie clip in that slot and then tilts it according to wind speed.
 */
package yo.lib.gl.effects.windSock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.MovieClip;

@RunWith(RobolectricTestRunner.class)
public class WindSockTest {
    /**
     * Tilt in degrees from upright: a rotation of 90° reads as 0, so a clip at rest shows no tilt.
     */
    private static float tilt(MovieClip mc) {
        return 90f - (float) Math.toDegrees(mc.getRotation());
    }

    @Test
    public void sockTakesTheOldSockPlaceAndTiltsWithTheWind() {
        Container container = new Container();
        container.addChild(new Container());
        Container oldSock = new Container();
        oldSock.name = "sock_mc";
        container.addChild(oldSock);
        container.addChild(new Container());
        MovieClip mc = new MovieClip();

        WindSock sock = new WindSock(container, mc);

        // The clip takes index 1, the old sock's slot between the two placeholders, and the old
        // sock is detached from the container.
        assertSame(mc, container.getChildAt(1));
        assertEquals("sock_mc", mc.name);
        assertNull(oldSock.parent);
        assertEquals(0f, tilt(mc), 0.01f);

        // A speed of 5 gives 42.5° and a speed of -10 gives -90°; NaN leaves the last tilt of -90°
        // in place.
        sock.setWindSpeed(5f);
        assertEquals(42.5f, tilt(mc), 0.01f);
        sock.setWindSpeed(-10f);
        assertEquals(-90f, tilt(mc), 0.01f);
        sock.setWindSpeed(Float.NaN);
        assertEquals(-90f, tilt(mc), 0.01f);
        sock.dispose();
    }
}
