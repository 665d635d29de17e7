package rs.lib.mp.thread;

import app.model2.Runnable2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rs.lib.mp.event.Signal;
import rs.lib.mp.task.TaskQueue;
import time.Ticker;

/**
 * Controller interface for one thread. post, postDelayed, postIdle and remove all take the same
 * Function0<Unit> callback type.
 */
public interface ThreadController {
    void poll();

    void postDelayed(Function0<Unit> callback, long delay);

    Signal<Object> getEventDispatcher();

    void post(Function0<Unit> callback);

    void dispose();

    TaskQueue getTaskQueue();

    Ticker getLooper();

    void postIdle(Function0<Unit> callback);

    void setPaused(boolean paused);

    void runOnThread(Runnable2 runnable);

    void remove(Function0<Unit> callback);

    boolean isCurrentThread();

    void flush();

    boolean isRunning();

    Ticker getScheduler();

    // Other spellings callers use on thread controllers; each is one of the operations above.

    /** Runs the callback later on this thread (same as post). */
    default void post(Runnable2 runnable) {
        post(() -> {
            runnable.run();
            return Unit.INSTANCE;
        });
    }

    default void postLater(Function0<Unit> callback) {
        post(callback);
    }

    default void runLater(Function0<Unit> callback) {
        post(callback);
    }

    default void runLater(Runnable2 runnable) {
        post(runnable);
    }

    default void enqueue(Function0<?> callback) {
        post(() -> {
            callback.invoke();
            return Unit.INSTANCE;
        });
    }

    default void enqueueState(Function0<?> callback) {
        enqueue(callback);
    }

    default void submit(Function0<?> callback) {
        enqueue(callback);
    }

    /** Runs at once when called on this thread, else later on it (same as runOnThread). */
    default void execute(Runnable2 runnable) {
        runOnThread(runnable);
    }

    default void execute(Function0<?> callback) {
        runOnThread(callback::invoke);
    }

    default void run(Function0<?> callback) {
        runOnThread(callback::invoke);
    }

    /** Same check as poll(). */
    default void checkThread() {
        poll();
    }

    default Ticker getLoop() {
        return getLooper();
    }
}
