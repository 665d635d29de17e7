/*
 * Casts each incoming event to TaskEvent and passes it to the bound CheckNewLandscapesWorker's
 * showcase-task-finished handler; any other event type throws ClassCastException.
 */
package app.worker;

import rs.lib.mp.event.EventListener;
import rs.lib.mp.task.TaskEvent;

import yo.host.worker.CheckNewLandscapesWorker;

public final class NewLandscapesListener implements EventListener {
    public final CheckNewLandscapesWorker worker;

    public NewLandscapesListener(CheckNewLandscapesWorker w) {
        worker = w;
    }

    @Override
    public final void onEvent(Object obj) {
        CheckNewLandscapesWorker.invokeOnShowcaseTaskFinished(worker, (TaskEvent) obj);
    }
}
