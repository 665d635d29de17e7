package rs.lib.mp.task;

import app.model2.Platform;
import rs.lib.mp.thread.ThreadController;

/**
 * The task most code extends (see BaseTask for the rules). It remembers the thread controller it
 * belongs to: the one given, else the creating thread's, else the main thread's.
 */
public class Task extends BaseTask {
    /** Called once when a task finishes, before its onFinishSignal listeners. */
    public interface Callback {
        void onFinish(TaskEvent event);
    }

    /** The same callback under the name Kotlin callers write. */
    public interface FinishCallback extends Callback {
    }

    protected final ThreadController threadController;

    public Task() {
        this(null);
    }

    public Task(ThreadController threadController) {
        if (threadController == null) {
            threadController = Platform.getCurrentThreadController();
        }
        if (threadController == null) {
            threadController = Platform.getMainThreadController();
        }
        this.threadController = threadController;
    }

    public ThreadController getThreadController() {
        return this.threadController;
    }
}
