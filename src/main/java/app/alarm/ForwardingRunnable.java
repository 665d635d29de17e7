/*
 * Runnable2 that, when run, calls the static AlarmController.runUnlistenPrompt with the controller
 * given at construction.
 */
package app.alarm;

import app.model2.Runnable2;

public final class ForwardingRunnable implements Runnable2 {

    public final AlarmController owner;

    public ForwardingRunnable(AlarmController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlarmController.runUnlistenPrompt(this.owner);
    }
}
