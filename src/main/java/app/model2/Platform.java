package app.model2;

import android.os.HandlerThread;
import android.os.Looper;

import app.time.TimeFormat;
import rs.lib.mp.thread.ControllerHost;
import rs.lib.mp.thread.ThreadController;

/**
 * Static access to the process's thread controllers: the main thread's (on the main Looper), one
 * background thread's (a HandlerThread started on first use) and the calling thread's (null
 * when the calling thread has no controller).
 */
public final class Platform {
    private static ControllerHost ourMain;
    private static ControllerHost ourBackground;

    private Platform() {
    }

    /** Answers whether the calling thread is the main thread. */
    public static final class ThreadInfo {
        public boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }
    }

    public static synchronized ControllerHost getMainThreadController() {
        if (ourMain == null || !ourMain.isRunning()) {
            ourMain = new ControllerHost(Looper.getMainLooper(), "main", false);
        }
        return ourMain;
    }

    public static ControllerHost mainThreadController() {
        return getMainThreadController();
    }

    public static ControllerHost getMainThread() {
        return getMainThreadController();
    }

    public static ControllerHost get() {
        return getMainThreadController();
    }

    public static synchronized ControllerHost getBackgroundThreadController() {
        if (ourBackground == null || !ourBackground.isRunning()) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            ourBackground = new ControllerHost(thread.getLooper(), "background", true);
        }
        return ourBackground;
    }

    public static ThreadController getCurrentThreadController() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return getMainThreadController();
        }
        return ControllerHost.findCurrent();
    }

    /** The calling thread's controller, else the main one. */
    public static ThreadController threadController() {
        ThreadController controller = getCurrentThreadController();
        return controller != null ? controller : getMainThreadController();
    }

    public static ThreadInfo threadInfo() {
        return new ThreadInfo();
    }

    /** GMT time in ms. */
    public static long now() {
        return TimeFormat.getGmt();
    }

    public static long currentTime() {
        return TimeFormat.getGmt();
    }
}
