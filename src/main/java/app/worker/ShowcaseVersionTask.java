/*
 * Binds a CheckShowcaseVersionWorker to a ListenableFuture; running it passes both to the worker's
 * handler for a cancelled future and does nothing more.
 */
package app.worker;

import com.google.common.util.concurrent.ListenableFuture;

import yo.host.worker.CheckShowcaseVersionWorker;

public final class ShowcaseVersionTask implements Runnable {
    public final CheckShowcaseVersionWorker worker;
    public final ListenableFuture future;

    public ShowcaseVersionTask(CheckShowcaseVersionWorker w, ListenableFuture f) {
        worker = w;
        future = f;
    }

    @Override
    public final void run() {
        CheckShowcaseVersionWorker.invokeHandleFutureCancelled(worker, future);
    }
}
