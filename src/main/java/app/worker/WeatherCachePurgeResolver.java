/*
 * Supplies the Resolver for CallbackToFutureAdapter: it passes the supplied Completer to the
 * worker's post-start-work step and returns that step's result, which the adapter uses as the
 * future's debug tag.
 */
package app.worker;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import yo.host.worker.WeatherCachePurgeWorker;

public final class WeatherCachePurgeResolver implements CallbackToFutureAdapter.Resolver {
    public final WeatherCachePurgeWorker worker;

    public WeatherCachePurgeResolver(WeatherCachePurgeWorker w) {
        worker = w;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return WeatherCachePurgeWorker.invokePostStartWork(worker, completer);
    }
}
