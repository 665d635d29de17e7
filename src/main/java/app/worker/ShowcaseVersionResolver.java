/*
 * Supplies the Resolver for CallbackToFutureAdapter: it passes the supplied Completer to the
 * worker's post-update-check step and returns that step's result, which the adapter uses as the
 * future's debug tag.
 */
package app.worker;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import yo.host.worker.CheckShowcaseVersionWorker;

public final class ShowcaseVersionResolver implements CallbackToFutureAdapter.Resolver {
    public final CheckShowcaseVersionWorker worker;

    public ShowcaseVersionResolver(CheckShowcaseVersionWorker w) {
        worker = w;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CheckShowcaseVersionWorker.invokePostUpdateCheck(worker, completer);
    }
}
