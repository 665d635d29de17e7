/*
 * Runnable adapter that, when run, passes the stored host and callback to
 * ControllerHost.dispatchCallback. This lets the pair be handed to any API expecting a Runnable.
 */
package rs.lib.mp.thread;

import kotlin.jvm.functions.Function0;

public final class DispatchRunnable implements Runnable {
    public final ControllerHost dispatcher;
    public final Function0 callback;

    public DispatchRunnable(ControllerHost dispatcher, Function0 callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ControllerHost.dispatchCallback(this.dispatcher, this.callback);
    }
}
