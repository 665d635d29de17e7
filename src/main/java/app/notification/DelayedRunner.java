/*
 * Runnable that holds a NotificationController and, when run, forwards to its static onDelayedRun
 * hook. This lets the controller's delayed step be handed to anything that runs a Runnable.
 */
package app.notification;

public final class DelayedRunner implements Runnable {
    public final NotificationController owner;

    public DelayedRunner(NotificationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        NotificationController.onDelayedRun(this.owner);
    }
}
