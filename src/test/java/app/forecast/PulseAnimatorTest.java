/*
 * Checks PulseAnimator on a plain 100x40 button on a stage. After start, a single tick, dispatched
 * by hand with the ticker's delta set to 1200, is expected to push the scale above 1.1. A stop is
 * then expected to put both axes back to exactly 1.
 */
package app.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.mp.event.Event;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import time.Ticker;

/** The Snooze pulse grows the button on the ticker and a stop puts it back to its size. */
@RunWith(RobolectricTestRunner.class)
public class PulseAnimatorTest {
    @Test
    public void stopResetsTheScale() {
        Stage stage = new Stage(new Renderer());
        Button button = new Button();
        button.init();
        button.setSizeInternal(100, 40, false);
        stage.addChild(button);
        Ticker ticker = new Ticker();
        PulseAnimator pulse = new PulseAnimator(ticker, button);
        pulse.start();

        ticker.delta = 1200;
        ticker.onTick.dispatch(new Event("tick"));
        assertTrue(button.getScaleX() > 1.1f);

        pulse.stop();
        // The tolerance is zero, so stop must set the scale to 1 exactly, not merely near it.
        assertEquals(1f, button.getScaleX(), 0f);
        assertEquals(1f, button.getScaleY(), 0f);
    }
}
