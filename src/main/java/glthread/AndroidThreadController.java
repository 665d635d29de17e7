/*
 * Wraps another ThreadController and passes each call to it unchanged, so posts, removals,
 * pausing, flushing and the thread check all act on the wrapped controller's thread and queue. The
 * only method it adds is dispose(boolean), which ignores its flag.
 */
package glthread;

import app.model2.Runnable2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rs.lib.mp.event.Signal;
import rs.lib.mp.task.TaskQueue;
import rs.lib.mp.thread.ThreadController;
import time.Ticker;

/**
 * Stand-in for the GL thread's controller: the GL renderer stand-in runs on the main looper, so
 * this hands every call to that thread's controller. dispose(wait) is dispose(); there is no
 * thread to wait for.
 */
public class AndroidThreadController implements ThreadController {
    /**
     * The wrapped controller holds all queues and the running and paused state, since this class
     * keeps none of its own.
     */
    private final ThreadController target;

    public AndroidThreadController(ThreadController target) {
        this.target = target;
    }

    public void dispose(boolean waitForFinish) {
        // The flag is not used, so both forms end in target.dispose() through the overridden
        // dispose().
        dispose();
    }

    @Override
    public void poll() {
        target.poll();
    }

    @Override
    public void postDelayed(Function0<Unit> callback, long delay) {
        target.postDelayed(callback, delay);
    }

    @Override
    public Signal<Object> getEventDispatcher() {
        return target.getEventDispatcher();
    }

    @Override
    public void post(Function0<Unit> callback) {
        target.post(callback);
    }

    @Override
    public void dispose() {
        target.dispose();
    }

    @Override
    public TaskQueue getTaskQueue() {
        return target.getTaskQueue();
    }

    @Override
    public Ticker getLooper() {
        return target.getLooper();
    }

    @Override
    public void postIdle(Function0<Unit> callback) {
        target.postIdle(callback);
    }

    @Override
    public void setPaused(boolean paused) {
        target.setPaused(paused);
    }

    @Override
    public void runOnThread(Runnable2 runnable) {
        target.runOnThread(runnable);
    }

    @Override
    public void remove(Function0<Unit> callback) {
        // Removal also goes to the target, so a callback posted through this wrapper can be
        // removed through either object.
        target.remove(callback);
    }

    @Override
    public boolean isCurrentThread() {
        // Reports whether the caller runs on the wrapped controller's thread.
        return target.isCurrentThread();
    }

    @Override
    public void flush() {
        target.flush();
    }

    @Override
    public boolean isRunning() {
        return target.isRunning();
    }

    @Override
    public Ticker getScheduler() {
        return target.getScheduler();
    }
}
