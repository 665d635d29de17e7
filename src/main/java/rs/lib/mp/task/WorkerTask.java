package rs.lib.mp.task;

import rs.lib.mp.thread.ThreadController;

/**
 * A ThreadedTask with no result: doRun is the work done on the worker thread.
 */
public abstract class WorkerTask extends ThreadedTask {
    public WorkerTask(ThreadController worker) {
        super(worker);
    }

    public abstract void doRun();

    @Override
    protected final Object run() {
        doRun();
        return null;
    }
}
