/*
 * Runnable2 that calls the static AlarmController.runShowPromptDialog for the controller it holds.
 */
package app.alarm;

import app.model2.Runnable2;

public final class SecondaryForwardingRunnable implements Runnable2 {
    public final AlarmController owner;

    public SecondaryForwardingRunnable(AlarmController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlarmController.runShowPromptDialog(this.owner);
    }
}
