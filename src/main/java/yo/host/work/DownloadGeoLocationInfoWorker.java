package yo.host.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.WorkerParameters;

import app.host.HostApp;
import app.work.GeoLocationInfoWorkerTask;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.server.LocationServer;
import yo.lib.mp.model.server.YoServer;

/**
 * Finds the server location of a device position in the background: input "latitude",
 * "longitude" and "time" (GMT ms of the fix). The location server names the nearest place; its
 * info joins the location collection (as DownloadLocationInfoWorker's does) and the position with
 * the place's id becomes the geo location's fix.
 */
public class DownloadGeoLocationInfoWorker extends DownloadLocationInfoWorker {
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_TIME = "time";

    public DownloadGeoLocationInfoWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    protected CallbackToFutureAdapter.Resolver<Result> createResolver() {
        return new GeoLocationInfoWorkerTask(this);
    }

    @Override
    protected String createUrl() {
        return LocationServer.composeGeoLocationInfoUrl(YoServer.locationServerUrl,
                getInputData().getDouble(KEY_LATITUDE, Double.NaN), getInputData().getDouble(KEY_LONGITUDE, Double.NaN));
    }

    @Override
    protected void onInfoLoaded(LocationInfo info) {
        HostApp.getInstance().getModel().getLocationManager().getGeoLocationMonitor().onFix(getInputData().getDouble(KEY_LATITUDE, Double.NaN),
                getInputData().getDouble(KEY_LONGITUDE, Double.NaN), info.getId(), getInputData().getLong(KEY_TIME, 0L));
    }
}
