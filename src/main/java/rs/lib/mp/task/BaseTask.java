package rs.lib.mp.task;

import rs.lib.mp.RsError;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * A unit of work that is started once and finishes once: successfully (done/finish), with an
 * error (errorFinish) or cancelled (cancel). By default start() runs doRun() and then finishes the
 * task, unless auto-finish was turned off (then done() or errorFinish(..) ends it); subclasses
 * that work asynchronously override doStart instead. On every finish doFinish runs first, then
 * onFinishCallback, then the onFinishSignal listeners, all on the thread that finishes the task.
 * A finished task ignores later finish and cancel calls.
 */
public abstract class BaseTask {
    public final Signal<Event> onStartSignal = new Signal<>();
    public final Signal<Event> onFinishSignal = new Signal<>();
    public Task.Callback onFinishCallback;
    public String name;

    private boolean started;
    private boolean running;
    private boolean finished;
    private boolean cancelled;
    private RsError error;
    private boolean autoFinish = true;

    public void start() {
        this.started = true;
        this.running = true;
        this.onStartSignal.dispatch(new TaskEvent(TaskEvent.START, this));
        doStart();
    }

    protected void doStart() {
        doRun();
        if (this.autoFinish && !this.finished) {
            done();
        }
    }

    protected void doRun() {
    }

    public boolean isAutoFinish() {
        return this.autoFinish;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    protected void doCancel() {
    }

    protected void doFinish(TaskEvent e) {
    }

    /** Ends the task; successful unless an error was set or it was cancelled. */
    public void finish() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.running = false;
        TaskEvent e = new TaskEvent(TaskEvent.FINISH, this);
        doFinish(e);
        if (this.onFinishCallback != null) {
            this.onFinishCallback.onFinish(e);
        }
        this.onFinishSignal.dispatch(e);
    }

    public void done() {
        finish();
    }

    public void errorFinish(RsError error) {
        if (this.finished) {
            return;
        }
        this.error = error;
        finish();
    }

    public void cancel() {
        if (this.finished) {
            return;
        }
        this.cancelled = true;
        doCancel();
        finish();
    }

    /** Makes a finished task unfinished again (a watcher that got new work). */
    protected void reopen() {
        this.finished = false;
        this.running = true;
        this.started = true;
        this.cancelled = false;
        this.error = null;
    }

    /** Runs the callback once the task has finished: at once when it already has. */
    public void whenFinished(kotlin.jvm.functions.Function0<?> callback) {
        if (this.finished) {
            callback.invoke();
            return;
        }
        this.onFinishSignal.addOnce(e -> callback.invoke());
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isSuccess() {
        return this.finished && !this.cancelled && this.error == null;
    }

    public RsError getError() {
        return this.error;
    }

    public void setError(RsError error) {
        this.error = error;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (this.name != null ? "(" + this.name + ")" : "");
    }
}
