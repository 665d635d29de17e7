/*
 * Supplies the Resolver for CallbackToFutureAdapter: when the adapter provides its Completer, it
 * hands it to the worker's post-start-work step and returns that step's result, which the adapter
 * uses as the future's debug tag.
 */
package app.worker;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import yo.host.worker.CheckNewLandscapesWorker;

public final class NewLandscapesResolver implements CallbackToFutureAdapter.Resolver {
    public final CheckNewLandscapesWorker worker;

    public NewLandscapesResolver(CheckNewLandscapesWorker w) {
        worker = w;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CheckNewLandscapesWorker.invokePostStartWork(worker, completer);
    }
}
