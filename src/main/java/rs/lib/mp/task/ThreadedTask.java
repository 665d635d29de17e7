package rs.lib.mp.task;

import kotlin.Unit;
import rs.lib.mp.RsError;
import rs.lib.mp.thread.ThreadController;

/**
 * A task whose work (run) is done on another thread's controller. The task finishes back on its
 * own thread: with the value run returned as its result, or with an RsError("error") when run
 * threw. When the task was cancelled meanwhile, the outcome is dropped.
 */
public abstract class ThreadedTask extends Task {
    private final ThreadController worker;
    private Object result;

    public ThreadedTask(ThreadController worker) {
        this.worker = worker;
    }

    protected abstract Object run();

    public Object getResult() {
        return this.result;
    }

    @Override
    protected void doStart() {
        final ThreadController home = getThreadController();
        this.worker.post(() -> {
            Object value = null;
            RsError failure = null;
            try {
                value = run();
            } catch (RuntimeException e) {
                failure = new RsError("error", String.valueOf(e.getMessage()), null, e);
            }
            final Object outcome = value;
            final RsError error = failure;
            home.post(() -> {
                if (!isFinished()) {
                    this.result = outcome;
                    if (error != null) {
                        errorFinish(error);
                    } else {
                        done();
                    }
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }
}
