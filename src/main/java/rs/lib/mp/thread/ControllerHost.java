package rs.lib.mp.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

import app.model2.Runnable2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rs.lib.mp.event.Signal;
import rs.lib.mp.task.TaskQueue;
import time.Ticker;

/**
 * The thread controller of one Android Looper thread (the main thread, or a background
 * HandlerThread). Callbacks run in the order posted; a delayed callback runs after its delay; remove
 * drops every pending run of a callback. While paused, callbacks that come due are held and run
 * on resume (or flush). After dispose nothing more runs. poll() throws when called from another
 * thread.
 */
public final class ControllerHost implements ThreadController {
    private static final ArrayList<ControllerHost> ourHosts = new ArrayList<>();

    private final Looper looper;
    private final Handler handler;
    private final String name;
    private final boolean ownsLooper;
    private final Signal<Object> eventDispatcher = new Signal<>();
    private final ArrayList<Function0<Unit>> held = new ArrayList<>();
    private TaskQueue taskQueue;
    private Ticker ticker;
    private boolean paused;
    private boolean running = true;

    public ControllerHost(Looper looper, String name, boolean ownsLooper) {
        this.looper = looper;
        this.handler = new Handler(looper);
        this.name = name;
        this.ownsLooper = ownsLooper;
        synchronized (ourHosts) {
            ourHosts.add(this);
        }
    }

    /** The controller of the calling thread's looper, or null when it has none. */
    public static ControllerHost findCurrent() {
        Looper mine = Looper.myLooper();
        if (mine == null) {
            return null;
        }
        synchronized (ourHosts) {
            for (ControllerHost host : ourHosts) {
                if (host.looper == mine && host.running) {
                    return host;
                }
            }
        }
        return null;
    }

    /** Runs a posted callback on the controller's thread (DispatchRunnable). */
    public static void dispatchCallback(ControllerHost host, Function0<Unit> callback) {
        host.runCallback(callback);
    }

    /** Runs a callback queued with postIdle (QueuedCallbackRunnable). */
    public static void runQueuedCallback(Function0<Unit> callback, ControllerHost host) {
        host.runCallback(callback);
    }

    /** Runs a task handed to runOnThread from another thread (ThreadRunnable). */
    public static void runTask(Runnable2 task) {
        task.run();
    }

    private void runCallback(Function0<Unit> callback) {
        if (!this.running) {
            return;
        }
        if (this.paused) {
            this.held.add(callback);
            return;
        }
        callback.invoke();
    }

    public Handler getHandler() {
        return this.handler;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void poll() {
        if (!isCurrentThread()) {
            throw new IllegalStateException("Not on thread " + this.name + ", current thread: " + Thread.currentThread().getName());
        }
    }

    @Override
    public void post(Function0<Unit> callback) {
        this.handler.postAtTime(new DispatchRunnable(this, callback), callback, SystemClock.uptimeMillis());
    }

    /** Runs the runnable on a later turn of this thread, as post(Function0) does. */
    public void post(Runnable2 runnable) {
        post(() -> {
            runnable.run();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void postDelayed(Function0<Unit> callback, long delay) {
        this.handler.postAtTime(new DispatchRunnable(this, callback), callback, SystemClock.uptimeMillis() + delay);
    }

    @Override
    public void postIdle(Function0<Unit> callback) {
        this.handler.postAtTime(new QueuedCallbackRunnable(callback, this), callback, SystemClock.uptimeMillis());
    }

    @Override
    public void remove(Function0<Unit> callback) {
        this.handler.removeCallbacksAndMessages(callback);
        this.held.remove(callback);
    }

    @Override
    public void runOnThread(Runnable2 runnable) {
        if (isCurrentThread()) {
            runnable.run();
        } else {
            this.handler.post(new ThreadRunnable(runnable));
        }
    }

    @Override
    public boolean isCurrentThread() {
        return this.looper.getThread() == Thread.currentThread();
    }

    @Override
    public Signal<Object> getEventDispatcher() {
        return this.eventDispatcher;
    }

    @Override
    public synchronized TaskQueue getTaskQueue() {
        if (this.taskQueue == null) {
            this.taskQueue = new TaskQueue();
        }
        return this.taskQueue;
    }

    @Override
    public synchronized Ticker getLooper() {
        if (this.ticker == null) {
            this.ticker = new Ticker(this.looper);
        }
        return this.ticker;
    }

    @Override
    public Ticker getScheduler() {
        return getLooper();
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            flush();
        }
    }

    /** Runs the callbacks held while paused, now. */
    @Override
    public void flush() {
        ArrayList<Function0<Unit>> callbacks = new ArrayList<>(this.held);
        this.held.clear();
        for (Function0<Unit> callback : callbacks) {
            callback.invoke();
        }
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void dispose() {
        this.running = false;
        this.handler.removeCallbacksAndMessages(null);
        this.held.clear();
        if (this.ticker != null) {
            this.ticker.stop();
        }
        synchronized (ourHosts) {
            ourHosts.remove(this);
        }
        if (this.ownsLooper) {
            this.looper.quitSafely();
        }
    }
}
