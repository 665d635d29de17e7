package yo.host.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.host.HostApp;
import app.work.LocationInfoWorkerTask;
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
 * Downloads a location's info from the location server into the location collection in the
 * background: input "locationId". Runs once the host app has loaded; a failed load asks for a
 * retry, an answer that is no location fails, and cancelling the work cancels the load.
 */
public class DownloadLocationInfoWorker extends ListenableWorker {
    public static final String KEY_LOCATION_ID = "locationId";

    private JsonLoadTask task;

    public DownloadLocationInfoWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        ListenableFuture<Result> future = CallbackToFutureAdapter.getFuture(createResolver());
        future.addListener(() -> {
            if (future.isCancelled() && task != null) {
                task.cancel();
            }
        }, WorkerExecutor.executor());
        return future;
    }

    /** The resolver that starts the work (doWork) once the future is made. */
    protected CallbackToFutureAdapter.Resolver<Result> createResolver() {
        return new LocationInfoWorkerTask(this);
    }

    /** The location server's URL of the info to load. */
    protected String createUrl() {
        return LocationServer.composeLocationInfoUrl(YoServer.locationServerUrl, getInputData().getString(KEY_LOCATION_ID));
    }

    /** Called with the info once it has joined the collection. */
    protected void onInfoLoaded(LocationInfo info) {
    }

    public static Object doWork(DownloadLocationInfoWorker worker, CallbackToFutureAdapter.Completer<Result> completer) {
        HostApp.getInstance().startLoadAndRun(() -> worker.load(completer));
        return worker;
    }

    private void load(CallbackToFutureAdapter.Completer<Result> completer) {
        if (isStopped()) {
            return;
        }
        task = new JsonLoadTask(createUrl());
        task.onFinishSignal.add(e -> completer.set(store()));
        task.start();
    }

    /** Puts the loaded location into the collection; the work's result. */
    private Result store() {
        JsonElement json = task.getJson();
        boolean refused = json instanceof JsonObject && ((JsonObject) json).containsKey("error");
        if (task.getError() != null && !refused) {
            return Result.retry();
        }
        if (!(json instanceof JsonObject) || refused) {
            return Result.failure();
        }
        LocationInfo info = new LocationInfo(new ServerLocationInfo((JsonObject) json));
        LocationInfoCollection.put(info);
        onInfoLoaded(info);
        return Result.success();
    }
}
