/*
 * Runs ReportWeatherWorker's cancelled-future handler on the captured future and worker; unlike
 * the other workers' tasks, the handler takes the future first and the worker second.
 */
package app.worker;

import com.google.common.util.concurrent.ListenableFuture;

import yo.host.worker.ReportWeatherWorker;

public final class WeatherReportTask implements Runnable {
    public final ListenableFuture future;
    public final ReportWeatherWorker worker;

    public WeatherReportTask(ListenableFuture f, ReportWeatherWorker w) {
        future = f;
        worker = w;
    }

    @Override
    public final void run() {
        ReportWeatherWorker.invokeHandleFutureCancelled(future, worker);
    }
}
