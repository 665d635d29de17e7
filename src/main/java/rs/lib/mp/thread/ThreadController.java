package rs.lib.mp.thread;

import app.model2.Runnable2;

import common.PinResult;
import rs.lib.mp.event.Signal;
import time.Ticker;
import ui.SettingsDialog;

/**
 * Controller interface for one thread. post, postDelayed, postIdle and remove all take the same
 * SettingsDialog<PinResult> callback type.
 */
public interface ThreadController {
    void poll();

    void postDelayed(SettingsDialog<PinResult> callback, long delay);

    Signal<Object> getEventDispatcher();

    void post(SettingsDialog<PinResult> callback);

    void dispose();

    TaskQueue getTaskQueue();

    Ticker getLooper();

    void postIdle(SettingsDialog<PinResult> callback);

    void setPaused(boolean paused);

    void runOnThread(Runnable2 runnable);

    void remove(SettingsDialog<PinResult> callback);

    boolean isCurrentThread();

    void flush();

    boolean isRunning();

    Ticker getScheduler();
}
