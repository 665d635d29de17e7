/*
 * Checks the main ThreadController's post, delayed post, idle post, removal and pause, all driven
 * by idling Robolectric's main looper, and ThreadBound's seal check. record builds Kotlin
 * callbacks that append a name to one shared log, so the log shows the order in which the
 * controller ran them.
 */
package rs.lib.mp.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model2.Platform;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadRunnablesTest {
    private static Function0<Unit> record(List<String> log, String name) {
        return () -> {
            log.add(name);
            // Function0<Unit> must return Unit, whose only value is Unit.INSTANCE.
            return Unit.INSTANCE;
        };
    }

    @Test
    public void postedCallbacksRunInOrderAndRemovedOnesDoNot() {
        ThreadController main = new ThreadBound().getThreadController();
        // A new ThreadBound made on the test thread is bound to the main controller.
        assertSame(Platform.getMainThreadController(), main);
        List<String> log = new ArrayList<>();
        Function0<Unit> removed = record(log, "removed");
        main.postDelayed(record(log, "delayed"), 100);
        main.post(record(log, "a"));
        main.post(removed);
        main.postIdle(record(log, "idle"));
        main.remove(removed);
        shadowOf(Looper.getMainLooper()).idle();
        // The 100 ms post is not due yet. The idle callback runs after the plain post, and the
        // removed one never runs.
        assertEquals(List.of("a", "idle"), log);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("a", "idle", "delayed"), log);
    }

    @Test
    public void sealedObjectsRejectChangesButDoSealStillMayChange() {
        boolean[] passedInside = new boolean[1];
        ThreadBound bound = new ThreadBound() {
            @Override
            protected void doSeal() {
                // This passes, so doSeal runs before the object counts as sealed; afterwards the
                // same check throws.
                assertSeal();
                passedInside[0] = true;
            }
        };
        bound.seal();
        assertTrue(passedInside[0]);
        assertThrows(IllegalStateException.class, bound::assertSeal);
    }

    @Test
    public void pausedControllerHoldsCallbacksUntilResumed() {
        ThreadController main = Platform.getMainThreadController();
        List<String> log = new ArrayList<>();
        main.setPaused(true);
        main.post(record(log, "a"));
        // While paused, the post is held even though the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), log);
        main.setPaused(false);
        // Unpausing runs the held callback at once, with no further idle.
        assertEquals(List.of("a"), log);
    }
}
