/*
 * CallbackToFutureAdapter resolver that hands the attached completer and the stored
 * DownloadLocationInfoWorker to the static doWork, whose result serves as the future's debug
 * label.
 */
package app.work;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import yo.host.work.DownloadLocationInfoWorker;

public final class LocationInfoWorkerTask implements CallbackToFutureAdapter.Resolver {
    public final DownloadLocationInfoWorker worker;

    public LocationInfoWorkerTask(DownloadLocationInfoWorker worker) {
        this.worker = worker;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return DownloadLocationInfoWorker.doWork(worker, completer);
    }
}
