package rs.lib.mp.task;

import java.util.ArrayList;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

/**
 * A task made of child tasks. start() starts every child not yet started (and children added
 * later are started when added); the composite finishes when all its children have finished, with
 * the first child error as its error. cancel() cancels the unfinished children.
 * As a watcher (setWatcher(true)) it starts nothing and needs no start: it is finished while none
 * of its children is unfinished, becomes unfinished when an unfinished child is added, and
 * finishes (dispatching onFinishSignal) when the last of them ends; it can be re-armed any
 * number of times.
 */
public class CompositeTask extends Task {
    protected final ArrayList<BaseTask> children = new ArrayList<>();
    private boolean watcher;
    private final EventListener<Event> childFinishListener = e -> onChildFinish(((TaskEvent) e).getTask());

    public void setWatcher(boolean watcher) {
        this.watcher = watcher;
        if (watcher && !isFinished() && allFinished()) {
            finish();
        }
    }

    public boolean isWatcher() {
        return this.watcher;
    }

    public void add(BaseTask task) {
        this.children.add(task);
        if (task.isFinished()) {
            onChildFinish(task);
            return;
        }
        task.onFinishSignal.add(this.childFinishListener);
        if (this.watcher) {
            if (isFinished()) {
                reopen();
            }
        } else if (isRunning() && !task.isStarted()) {
            task.start();
        }
    }

    public int size() {
        return this.children.size();
    }

    private boolean allFinished() {
        for (BaseTask child : this.children) {
            if (!child.isFinished()) {
                return false;
            }
        }
        return true;
    }

    private void onChildFinish(BaseTask child) {
        child.onFinishSignal.remove(this.childFinishListener);
        if (this.watcher) {
            this.children.remove(child);
        } else if (getError() == null && child.getError() != null) {
            setError(child.getError());
        }
        if ((this.watcher || isRunning()) && !isFinished() && allFinished()) {
            finish();
        }
    }

    @Override
    protected void doStart() {
        for (BaseTask child : new ArrayList<>(this.children)) {
            if (!child.isStarted() && !child.isFinished()) {
                child.start();
            }
        }
        if (!isFinished() && allFinished()) {
            finish();
        }
    }

    @Override
    protected void doCancel() {
        for (BaseTask child : new ArrayList<>(this.children)) {
            if (!child.isFinished()) {
                child.onFinishSignal.remove(this.childFinishListener);
                child.cancel();
            }
        }
    }
}
