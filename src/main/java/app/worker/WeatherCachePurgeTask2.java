/*
 * Binds a WeatherCachePurgeWorker to a ListenableFuture; running it passes both to the worker's
 * handler for a cancelled future and does nothing more.
 */
package app.worker;

import com.google.common.util.concurrent.ListenableFuture;

import yo.host.worker.WeatherCachePurgeWorker;

public final class WeatherCachePurgeTask2 implements Runnable {
    public final WeatherCachePurgeWorker worker;
    public final ListenableFuture future;

    public WeatherCachePurgeTask2(WeatherCachePurgeWorker w, ListenableFuture f) {
        worker = w;
        future = f;
    }

    @Override
    public final void run() {
        WeatherCachePurgeWorker.invokeHandleFutureCancelled(worker, future);
    }
}
