/*
 * Binds a CheckNewLandscapesWorker to a ListenableFuture; running it passes both to the worker's
 * handler for a cancelled future and does nothing else.
 */
package app.worker;

import com.google.common.util.concurrent.ListenableFuture;

import yo.host.worker.CheckNewLandscapesWorker;

public final class NewLandscapesTask implements Runnable {
    public final CheckNewLandscapesWorker worker;
    public final ListenableFuture future;

    public NewLandscapesTask(CheckNewLandscapesWorker w, ListenableFuture f) {
        worker = w;
        future = f;
    }

    @Override
    public final void run() {
        CheckNewLandscapesWorker.invokeHandleFutureCancelled(worker, future);
    }
}
