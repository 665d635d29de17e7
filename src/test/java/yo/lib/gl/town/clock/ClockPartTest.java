/*
 * Builds a minimal landscape host holding a clock container with three named children and a
 * ClockPart bound to it. It then checks the hand rotations against the moment and how taps are
 * handled. The moment is shared with the host's context, so setting and invalidating it moves the
 * hands. Taps go through the stage, and the landscape's onMessage records what they send.
 */
package yo.lib.gl.town.clock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import landscape.LandscapeContext;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Rectangle;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.pixi.TouchEvent;
import rs.lib.mp.time.Moment;
import yo.lib.mp.gl.landscape.core.LandscapeHost;
import yo.lib.mp.gl.landscape.core.LandscapeRequest;

@RunWith(RobolectricTestRunner.class)
public class ClockPartTest {
    private static final long HOUR = 3600_000L;
    private final Moment moment = new Moment();
    private Stage stage;
    private LandscapeHost host;
    private Container clock;
    private final List<Object> messages = new ArrayList<>();

    @Before
    public void setUp() {
        // 03:15 puts the hour hand at 3.25 × 30 = 97.5° and the minute hand at 15 × 6 = 90°.
        moment.setTime(3 * HOUR + 15 * 60_000L);
        Renderer renderer = new Renderer();
        renderer.start(Stage::new);
        stage = renderer.getStage();
        host = new LandscapeHost(new LandscapeContext(renderer, moment, null));
        stage.addChild(host);
        clock = new Container();
        clock.name = "clock";
        for (String name : new String[] {"face", "hour_handle", "minute_handle"}) {
            DisplayObject child = new Container();
            child.name = name;
            clock.addChild(child);
        }
        clock.setX(100);
        // The hit area is 50 by 50 from the clock's own origin, which sits at x = 100.
        clock.setHitRect(new Rectangle(0, 0, 50, 50));
        host.getLandscapeView().dob.addChild(clock);
        host.getLandscapeView().parts.add(new ClockPart("clock", 300));
        host.getLandscape().onMessage.add(messages::add);
    }

    private float degrees(String hand) {
        return (float) Math.toDegrees(clock.getChildByNameOrNull(hand).getRotation());
    }

    @Test
    public void handsShowTheMoment() {
        assertEquals(97.5f, degrees("hour_handle"), 0.01f);
        assertEquals(90f, degrees("minute_handle"), 0.01f);

        moment.setTime(21 * HOUR + 40 * 60_000L + 30_000L);
        moment.invalidate();

        // The hour hand uses the exact time, seconds included: 21 + 40.5 / 60 = 21.675 hours,
        // times 30°, with no wrap to 12 hours. The minute hand uses whole minutes only: 40 × 6 =
        // 240°.
        assertEquals(21.675f * 30, degrees("hour_handle"), 0.01f);
        assertEquals(240f, degrees("minute_handle"), 0.01f);
    }

    private void tap(float x) {
        // Sends an ACTION_UP at y = 20; x decides whether the tap falls inside the clock's hit
        // area.
        stage.handleTouchEvent(new TouchEvent(null, 0, MotionEvent.ACTION_UP, x, 20), 0);
        // Idling the main looper runs any work the tap posted, so a resulting message is recorded
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOpensTheAlarmClockExceptInMode4() {
        // x = 20 lies left of the clock at 100, so nothing is sent; x = 120 lies inside it and
        // sends one openAlarmClock request.
        tap(20);
        assertEquals(0, messages.size());
        tap(120);
        assertEquals(1, messages.size());
        assertEquals("openAlarmClock", ((LandscapeRequest) messages.get(0)).id);

        // In mode 4 the same tap sends nothing, and the count stays at one.
        host.getContext().mode = 4;
        tap(120);
        assertEquals(1, messages.size());
    }
}
