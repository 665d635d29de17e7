package rs.lib.mp.thread;

import ui.SettingsDialog;

/**
 * Runnable adapter that forwards its fixed callback and dispatcher to
 * ControllerHost.runQueuedCallback.
 */
public final class QueuedCallbackRunnable implements Runnable {
    public final SettingsDialog callback;
    public final ControllerHost dispatcher;

    public QueuedCallbackRunnable(SettingsDialog callback, ControllerHost dispatcher) {
        this.callback = callback;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        ControllerHost.runQueuedCallback(this.callback, this.dispatcher);
    }
}
