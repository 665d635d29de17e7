/*
 * Runnable adapter that, when run, hands its stored Runnable2 to ControllerHost.runTask.
 */
package rs.lib.mp.thread;

import app.model2.Runnable2;

public final class ThreadRunnable implements Runnable {
    public final Runnable2 task;

    public ThreadRunnable(Runnable2 runnable) {
        this.task = runnable;
    }

    @Override
    public final void run() {
        ControllerHost.runTask(this.task);
    }
}
