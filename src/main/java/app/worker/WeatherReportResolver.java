/*
 * Supplies the Resolver for CallbackToFutureAdapter: it passes the Completer to
 * ReportWeatherWorker's post-start-work step and returns that step's result, which the adapter
 * uses as the future's debug tag.
 */
package app.worker;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import yo.host.worker.ReportWeatherWorker;

public final class WeatherReportResolver implements CallbackToFutureAdapter.Resolver {
    public final ReportWeatherWorker worker;

    public WeatherReportResolver(ReportWeatherWorker w) {
        worker = w;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return ReportWeatherWorker.invokePostStartWork(worker, completer);
    }
}
