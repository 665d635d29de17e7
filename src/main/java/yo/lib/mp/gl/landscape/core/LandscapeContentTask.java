package yo.lib.mp.gl.landscape.core;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.task.Task;

/**
 * Loads a landscape's content: the landscape's preload task (content files), if it has one, then
 * the build of its view (Landscape.doInit). One unit per step; onProgressSignal tells of each.
 * A preload that fails does not finish this task: it keeps running with getError() set and
 * onErrorSignal sent, until load() tries again or cancelLoad() ends it. The same task object
 * serves every attempt, so its listeners stay.
 */
public class LandscapeContentTask extends Task {
    public final Signal<Event> onProgressSignal = new Signal<>();
    public final Signal<Event> onErrorSignal = new Signal<>();

    private final Landscape landscape;
    private Task preloadTask;
    private Event errorEvent;
    private int units;
    private int totalUnits;

    private final EventListener<Event> onPreloadFinish = event -> {
        Task task = preloadTask;
        preloadTask = null;
        if (task.isCancelled() || !isRunning()) {
            return;
        }
        if (task.getError() != null) {
            setError(task.getError());
            errorEvent = new Event("error");
            onErrorSignal.dispatch(errorEvent);
            return;
        }
        progress(1);
        build();
    };

    LandscapeContentTask(Landscape landscape) {
        this.landscape = landscape;
        name = "content";
    }

    public int getUnits() {
        return units;
    }

    public int getTotalUnits() {
        return totalUnits;
    }

    /**
     * The event sent with the current error; null while there is no error.
     */
    public Event getErrorEvent() {
        return errorEvent;
    }

    /**
     * Starts the load; a load stopped at an error is tried again (announced to the start
     * listeners only when announce is true). A successful or running load is left as it is.
     */
    void load(boolean announce) {
        if (isRunning()) {
            if (getError() == null) {
                return;
            }
            setError(null);
            errorEvent = null;
            if (announce) {
                onStartSignal.dispatch(new Event("start"));
            }
            runPreload();
            return;
        }
        if (isSuccess()) {
            return;
        }
        if (isFinished()) {
            reopen();
        }
        start();
    }

    void cancelLoad() {
        Task task = preloadTask;
        preloadTask = null;
        if (task != null) {
            task.onFinishSignal.remove(onPreloadFinish);
            task.cancel();
        }
        errorEvent = null;
        cancel();
    }

    @Override
    protected void doStart() {
        units = 0;
        setError(null);
        errorEvent = null;
        runPreload();
    }

    private void runPreload() {
        Task task = landscape.doCreatePreloadTask();
        totalUnits = task == null ? 1 : 2;
        units = 0;
        if (task == null) {
            build();
            return;
        }
        preloadTask = task;
        task.onFinishSignal.add(onPreloadFinish);
        task.start();
    }

    private void build() {
        landscape.buildContent();
        progress(units + 1);
        done();
    }

    private void progress(int units) {
        this.units = units;
        onProgressSignal.dispatch(new Event("progress"));
    }
}
