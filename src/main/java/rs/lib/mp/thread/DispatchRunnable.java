package rs.lib.mp.thread;

import ui.SettingsDialog;

/**
 * Runnable adapter for ControllerHost.dispatchCallback. The argument order is dispatcher first,
 * unlike QueuedCallbackRunnable.
 */
public final class DispatchRunnable implements Runnable {
    public final ControllerHost dispatcher;
    public final SettingsDialog callback;

    public DispatchRunnable(ControllerHost dispatcher, SettingsDialog callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ControllerHost.dispatchCallback(this.dispatcher, this.callback);
    }
}
