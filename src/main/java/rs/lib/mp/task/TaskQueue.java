package rs.lib.mp.task;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import rs.lib.mp.RsError;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

/**
 * Runs its tasks in the order added, at most maxParallel at a time (1 = one after another). Tasks
 * added while it runs join the line. It finishes when the line is empty and no task runs; the
 * errors of failed tasks are collected in errors (the queue itself does not fail). cancel()
 * drops the waiting tasks and cancels the running ones.
 */
public class TaskQueue extends Task {
    public final List<RsError> errors = new ArrayList<>();
    private final int maxParallel;
    private final ArrayDeque<BaseTask> waiting = new ArrayDeque<>();
    private final ArrayList<BaseTask> active = new ArrayList<>();
    private final EventListener<Event> taskFinishListener = e -> onTaskFinish(((TaskEvent) e).getTask());

    public TaskQueue() {
        this(1);
    }

    public TaskQueue(int maxParallel) {
        this.maxParallel = Math.max(1, maxParallel);
    }

    public void add(BaseTask task) {
        add(task, false, "successive");
    }

    /**
     * atFront puts the task before the waiting ones; mode names how it runs and "successive"
     * (after the tasks before it) is the only mode.
     */
    public void add(BaseTask task, boolean atFront, String mode) {
        if (atFront) {
            this.waiting.addFirst(task);
        } else {
            this.waiting.addLast(task);
        }
        if (isRunning()) {
            next();
        }
    }

    public List<RsError> getErrors() {
        return this.errors;
    }

    private void next() {
        while (isRunning() && this.active.size() < this.maxParallel && !this.waiting.isEmpty()) {
            BaseTask task = this.waiting.pollFirst();
            this.active.add(task);
            if (task.isFinished()) {
                onTaskFinish(task);
                continue;
            }
            task.onFinishSignal.add(this.taskFinishListener);
            if (!task.isStarted()) {
                task.start();
            }
        }
        if (isRunning() && this.active.isEmpty() && this.waiting.isEmpty()) {
            finish();
        }
    }

    private void onTaskFinish(BaseTask task) {
        task.onFinishSignal.remove(this.taskFinishListener);
        if (!this.active.remove(task)) {
            return;
        }
        if (task.getError() != null) {
            this.errors.add(task.getError());
        }
        next();
    }

    @Override
    protected void doStart() {
        next();
    }

    @Override
    protected void doCancel() {
        this.waiting.clear();
        for (BaseTask task : new ArrayList<>(this.active)) {
            task.onFinishSignal.remove(this.taskFinishListener);
            task.cancel();
        }
        this.active.clear();
    }
}
