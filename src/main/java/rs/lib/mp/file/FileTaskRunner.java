package rs.lib.mp.file;

import rs.lib.mp.task.BaseTask;
import rs.lib.mp.task.TaskQueue;

/**
 * Runs file tasks one after another, in the order added, so that file work never overlaps.
 */
public final class FileTaskRunner {
    public static final FileTaskRunner INSTANCE = new FileTaskRunner();

    private TaskQueue queue;

    private FileTaskRunner() {
    }

    public synchronized void add(BaseTask task) {
        if (this.queue == null || this.queue.isFinished()) {
            this.queue = new TaskQueue();
            this.queue.add(task);
            this.queue.start();
        } else {
            this.queue.add(task);
        }
    }
}
