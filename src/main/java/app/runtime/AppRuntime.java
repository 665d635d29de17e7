package app.runtime;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.model2.Platform;
import logging.Log2;
import rs.lib.mp.thread.ControllerHost;

/**
 * The process runtime: the application Context and the thread controllers (main thread for UI
 * work and queued callbacks, background thread for tasks). HostApp creates it with init(app);
 * getInstance() before init gives a runtime without a Context. Static log calls made through
 * this name go to Log2.
 */
public final class AppRuntime {
    public static AppRuntime instance = new AppRuntime(null);
    /** Name of a resource found missing at start, else null. */
    public static String resourceError;
    public static boolean rsLibLoadFailed = false;

    private final Context context;
    private Handler mainHandler;
    private final AnalyticsSender analytics = new AnalyticsSender();

    private AppRuntime(Context context) {
        this.context = context;
    }

    public static synchronized AppRuntime init(Application application) {
        instance = new AppRuntime(application);
        core.ContextHolder.context = application;
        return instance;
    }

    public static AppRuntime getInstance() {
        return instance;
    }

    public Context getContext() {
        return this.context;
    }

    public AnalyticsSender getAnalytics() {
        return analytics;
    }

    public ControllerHost getMainThread() {
        return Platform.getMainThreadController();
    }

    public ControllerHost getMainThreadController() {
        return Platform.getMainThreadController();
    }

    public ControllerHost getThreadController() {
        return Platform.getMainThreadController();
    }

    /** Callbacks queued to run later on the main thread. */
    public ControllerHost getQueue() {
        return Platform.getMainThreadController();
    }

    /** Work submitted here runs on the background thread. */
    public ControllerHost getTasks() {
        return Platform.getBackgroundThreadController();
    }

    public synchronized Handler getMainHandler() {
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        return this.mainHandler;
    }

    /** True when the device has a connected network. */
    public boolean isConnected() {
        if (this.context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static void debug(String tag, String msg) {
        Log2.debug(tag, msg);
    }

    public static void error(String msg) {
        Log2.error(msg);
    }

    public static void i(String msg) {
        Log2.i(msg);
    }

    public static void info(String tag, String msg) {
        Log2.info(tag, msg);
    }

    public static void log(String fmt, Object... args) {
        Log2.log(null, fmt, args);
    }

    /**
     * Runs the analytics work handed to send(); no analytics thread of its own runs here, so the
     * work runs at once on the caller's thread.
     */
    public static final class AnalyticsSender {
        public void send(kotlin.jvm.functions.Function0<?> work) {
            work.invoke();
        }
    }
}
