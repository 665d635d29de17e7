package yo.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.host.HostApp;
import yo.activity.MainActivity;

/**
 * Runs the main looper until the app's start has finished (load task done, finishStartup run), or
 * fails after 30 s. Work done on other threads posts its results back to the main looper.
 */
public final class Waits {

    private Waits() {
    }

    public static void untilStarted(MainActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!(HostApp.getInstance().startupDone && activity.isLoaded())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not finish its start in 30 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
