/*
 * Casts each event to TaskEvent and passes it, with the worker and the Completer captured at
 * construction, to the update-task-finished handler, so that handler can complete the future the
 * Completer belongs to.
 */
package app.worker;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import rs.lib.mp.event.EventListener;
import rs.lib.mp.task.TaskEvent;

import yo.host.worker.CheckShowcaseVersionWorker;

public final class ShowcaseVersionListener implements EventListener {
    public final CheckShowcaseVersionWorker worker;
    public final CallbackToFutureAdapter.Completer completer;

    public ShowcaseVersionListener(CheckShowcaseVersionWorker w, CallbackToFutureAdapter.Completer c) {
        worker = w;
        completer = c;
    }

    @Override
    public final void onEvent(Object obj) {
        CheckShowcaseVersionWorker.invokeOnUpdateTaskFinished(worker, completer, (TaskEvent) obj);
    }
}
