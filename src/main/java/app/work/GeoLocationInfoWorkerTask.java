/*
 * CallbackToFutureAdapter resolver that, when the adapter attaches a completer, passes it with the
 * stored DownloadGeoLocationInfoWorker to the static doWork, whose result serves as the future's
 * debug label.
 */
package app.work;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import yo.host.work.DownloadGeoLocationInfoWorker;

public final class GeoLocationInfoWorkerTask implements CallbackToFutureAdapter.Resolver {
    public final DownloadGeoLocationInfoWorker worker;

    public GeoLocationInfoWorkerTask(DownloadGeoLocationInfoWorker worker) {
        this.worker = worker;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return DownloadGeoLocationInfoWorker.doWork(worker, completer);
    }
}
