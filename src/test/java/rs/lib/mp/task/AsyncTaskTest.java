/*
 * Checks that AsyncTask's run() executes off the main thread while its finish signal fires on the
 * main looper's thread. It also checks that an exception in run() ends the task unsuccessfully,
 * with the error kept. The await helper drives Robolectric's main looper while the worker thread
 * runs.
 */
package rs.lib.mp.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {
    private static void await(BaseTask task) throws InterruptedException {
        // At most 500 rounds of 5 ms, about 2.5 s. It returns early once the task is finished and
        // never fails by itself, leaving that to the assertions.
        for (int i = 0; i < 500 && !task.isFinished(); i++) {
            Thread.sleep(5);
            // Idling delivers what was posted to the main looper, such as the finish the test
            // expects on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void runsOffTheMainThreadAndFinishesOnIt() throws Exception {
        // Arrays let the anonymous task write values that the test thread reads afterwards.
        final Thread[] ranOn = new Thread[1];
        final Thread[] finishedOn = new Thread[1];
        AsyncTask<String> task = new AsyncTask<String>() {
            @Override
            public String run() {
                ranOn[0] = Thread.currentThread();
                return "done";
            }
        };
        task.onFinishSignal.add(e -> finishedOn[0] = Thread.currentThread());
        task.start();
        await(task);
        assertTrue(task.isSuccess());
        assertEquals("done", task.getResult());
        assertNotSame(Looper.getMainLooper().getThread(), ranOn[0]);
        assertSame(Looper.getMainLooper().getThread(), finishedOn[0]);
    }

    @Test
    public void aThrowingRunFinishesWithAnError() throws Exception {
        AsyncTask<String> task = new AsyncTask<String>() {
            @Override
            public String run() {
                throw new IllegalStateException("broken");
            }
        };
        task.start();
        await(task);
        assertTrue(task.isFinished());
        assertFalse(task.isSuccess());
        // The exception does not escape start() or await; it is kept as the task's error.
        assertNotNull(task.getError());
    }
}
