/*
 * Runnable adapter that, when run, passes the stored callback and host, in that order, to
 * ControllerHost.runQueuedCallback. This lets the pair be handed to any API expecting a Runnable.
 */
package rs.lib.mp.thread;

import kotlin.jvm.functions.Function0;

public final class QueuedCallbackRunnable implements Runnable {
    public final Function0 callback;
    public final ControllerHost dispatcher;

    public QueuedCallbackRunnable(Function0 callback, ControllerHost dispatcher) {
        this.callback = callback;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        ControllerHost.runQueuedCallback(this.callback, this.dispatcher);
    }
}
