/*
 * Holds a WeatherCachePurgeWorker and the Completer of its future, both captured at construction,
 * so the worker's store-completer-and-start step can be deferred until run is called.
 */
package app.worker;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.model2.Runnable2;

import yo.host.worker.WeatherCachePurgeWorker;

public final class WeatherCachePurgeRunner implements Runnable2 {
    public final WeatherCachePurgeWorker worker;
    public final CallbackToFutureAdapter.Completer completer;

    public WeatherCachePurgeRunner(WeatherCachePurgeWorker w, CallbackToFutureAdapter.Completer c) {
        worker = w;
        completer = c;
    }

    @Override
    public final void run() {
        WeatherCachePurgeWorker.invokeStoreCompleterAndStart(worker, completer);
    }
}
