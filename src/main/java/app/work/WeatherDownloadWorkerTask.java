/*
 * CallbackToFutureAdapter resolver that hands the attached completer and the stored
 * WeatherDownloadWorker to the static doWork, whose result serves as the future's debug label.
 */
package app.work;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import yo.host.work.WeatherDownloadWorker;

public final class WeatherDownloadWorkerTask implements CallbackToFutureAdapter.Resolver {
    public final WeatherDownloadWorker worker;

    public WeatherDownloadWorkerTask(WeatherDownloadWorker worker) {
        this.worker = worker;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return WeatherDownloadWorker.doWork(worker, completer);
    }
}
