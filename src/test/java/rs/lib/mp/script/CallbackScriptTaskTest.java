/*
 * Checks when CallbackScriptTask calls its callback and finishes: at start when there is no delay,
 * or once the main looper's clock reaches the delay. One-element arrays hold the counters and the
 * task itself, because lambdas capture only effectively final locals.
 */
package rs.lib.mp.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackScriptTaskTest {
    @Test
    public void withoutDelayTheCallbackRunsAtStart() {
        int[] calls = new int[1];
        CallbackScriptTask task = new CallbackScriptTask(() -> calls[0]++);
        task.start();
        assertEquals(1, calls[0]);
        assertTrue(task.isFinished);
    }

    @Test
    public void withDelayTheCallbackWaitsForTheTimer() {
        int[] calls = new int[1];
        CallbackScriptTask task = new CallbackScriptTask(() -> calls[0]++, 500);
        task.start();
        // 499 ms is just short of the 500 ms delay; the next millisecond fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, calls[0]);
        assertFalse(task.isFinished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, calls[0]);
        assertTrue(task.isFinished);
    }

    @Test
    public void aCallbackThatCancelsSkipsTheNormalFinish() {
        CallbackScriptTask[] self = new CallbackScriptTask[1];
        int[] finishes = new int[1];
        // The lambda reads self[0] only when it is called, which is after the assignment.
        self[0] = new CallbackScriptTask(() -> self[0].cancel());
        self[0].onFinishCallback = s -> finishes[0]++;
        self[0].start();
        assertTrue(self[0].isCancelled);
        // The cancel inside the callback ends the task, and onFinishCallback still runs exactly
        // once.
        assertEquals(1, finishes[0]);
    }
}
