/*
 * startWork makes the work's future from a WeatherDownloadWorkerTask resolver and adds a listener
 * that runs on the main thread. doWork hands load to the host app, which runs it once its own load
 * is done. load builds the weather request from the input, starts a WeatherLoadTask and completes
 * the future when that task finishes. The task field is shared by load and the cancel listener, so
 * a cancel only reaches a load that has already started.
 */
package yo.host.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.host.HostApp;
import app.work.WeatherDownloadWorkerTask;

import yo.host.worker.WorkerExecutor;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.weather.WeatherLoadTask;
import yo.lib.mp.model.weather.WeatherRequest;

/**
 * Downloads weather from the server into the weather cache in the background: input "locationId"
 * and "requestId" (current or forecast). Runs once the host app has loaded; a failed load asks for
 * a retry, an unknown location fails, and cancelling the work cancels the load.
 */
public class WeatherDownloadWorker extends ListenableWorker {
    public static final String KEY_LOCATION_ID = "locationId";
    public static final String KEY_REQUEST_ID = "requestId";

    /**
     * Set by load and null before it, so a cancel that comes earlier has nothing to cancel here.
     */
    private WeatherLoadTask task;

    public WeatherDownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        ListenableFuture<Result> future = CallbackToFutureAdapter.getFuture(new WeatherDownloadWorkerTask(this));
        future.addListener(() -> {
            // Only a cancelled future stops the load; a future completed by success, failure or
            // retry leaves the finished task as it is.
            if (future.isCancelled() && task != null) {
                task.cancel();
            }
        }, WorkerExecutor.INSTANCE.getExecutor());
        return future;
    }

    public static Object doWork(WeatherDownloadWorker worker, CallbackToFutureAdapter.Completer<Result> completer) {
        HostApp.getInstance().startLoadAndRun(() -> worker.load(completer));
        return worker;
    }

    private void load(CallbackToFutureAdapter.Completer<Result> completer) {
        // A stopped worker starts no load and never sets the completer.
        if (isStopped()) {
            return;
        }
        String locationId = getInputData().getString(KEY_LOCATION_ID);
        String requestId = getInputData().getString(KEY_REQUEST_ID);
        WeatherRequest request;
        try {
            // Any RuntimeException from building the request, such as one for an unknown location
            // id, ends the work as a failure and not a retry, so WorkManager will not run it
            // again.
            request = YoModel.INSTANCE.getLocationManager().createWeatherRequest(locationId, requestId);
        } catch (RuntimeException e) {
            completer.set(Result.failure());
            return;
        }
        task = new WeatherLoadTask(request);
        // The result depends only on the task's error: a null error succeeds, and any error asks
        // for a retry.
        task.onFinishSignal.add(e -> completer.set(task.getError() == null ? Result.success() : Result.retry()));
        task.start();
    }
}
