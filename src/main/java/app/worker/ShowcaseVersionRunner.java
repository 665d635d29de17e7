/*
 * Holds a CheckShowcaseVersionWorker and the Completer of its future, both captured at
 * construction, so starting the update check can be deferred until run is called.
 */
package app.worker;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.model2.Runnable2;

import yo.host.worker.CheckShowcaseVersionWorker;

public final class ShowcaseVersionRunner implements Runnable2 {
    public final CheckShowcaseVersionWorker worker;
    public final CallbackToFutureAdapter.Completer completer;

    public ShowcaseVersionRunner(CheckShowcaseVersionWorker w, CallbackToFutureAdapter.Completer c) {
        worker = w;
        completer = c;
    }

    @Override
    public final void run() {
        CheckShowcaseVersionWorker.invokeStartUpdateCheck(worker, completer);
    }
}
