package yo.host.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.host.HostApp;
import app.work.GeoLocationInfoWorkerTask;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import rs.lib.mp.json.JsonLoadTask;
import yo.host.worker.WorkerExecutor;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.ServerLocationInfo;
import yo.lib.mp.model.server.LocationServer;
import yo.lib.mp.model.server.YoServer;

/**
 * Finds the server location of a device position in the background: input "latitude",
 * "longitude" and "time" (GMT ms of the fix). The location server names the place; its info joins
 * the location collection and the position with the place's id becomes the geo location's fix.
 * Runs once the host app has loaded; a failed load asks for a retry, an answer that is no location
 * fails, and cancelling the work cancels the load.
 */
public class DownloadGeoLocationInfoWorker extends ListenableWorker {
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_TIME = "time";

    private JsonLoadTask task;

    public DownloadGeoLocationInfoWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        ListenableFuture<Result> future = CallbackToFutureAdapter.getFuture(new GeoLocationInfoWorkerTask(this));
        future.addListener(() -> {
            if (future.isCancelled() && task != null) {
                task.cancel();
            }
        }, WorkerExecutor.executor());
        return future;
    }

    public static Object doWork(DownloadGeoLocationInfoWorker worker, CallbackToFutureAdapter.Completer<Result> completer) {
        HostApp.getInstance().startLoadAndRun(() -> worker.load(completer));
        return worker;
    }

    private void load(CallbackToFutureAdapter.Completer<Result> completer) {
        double latitude = getInputData().getDouble(KEY_LATITUDE, Double.NaN);
        double longitude = getInputData().getDouble(KEY_LONGITUDE, Double.NaN);
        task = new JsonLoadTask(LocationServer.composeGeoLocationInfoUrl(YoServer.locationServerUrl, latitude, longitude));
        task.onFinishSignal.add(e -> {
            Result result = DownloadLocationInfoWorker.store(task);
            if (result.equals(Result.success())) {
                LocationInfo info = LocationInfoCollection.get(new ServerLocationInfo((JsonObject) task.getJson()).getId());
                HostApp.getInstance().getModel().getLocationManager().getGeoLocationMonitor()
                        .onFix(latitude, longitude, info.getId(), getInputData().getLong(KEY_TIME, 0L));
            }
            completer.set(result);
        });
        task.start();
    }
}
