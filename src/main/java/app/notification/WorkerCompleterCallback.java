/*
 * Resolver for CallbackToFutureAdapter: when the adapter hands over a completer, it starts the
 * held worker's check through the static startCheckAsync. The object that call returns is passed
 * back to the adapter as the attach result.
 */
package app.notification;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import yo.notification.temperatureleap.NotificationWorker;

public final class WorkerCompleterCallback implements CallbackToFutureAdapter.Resolver {
    public final NotificationWorker worker;

    public WorkerCompleterCallback(NotificationWorker worker) {
        this.worker = worker;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return NotificationWorker.startCheckAsync(worker, completer);
    }
}
