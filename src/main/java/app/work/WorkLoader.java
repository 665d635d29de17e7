package app.work;

import android.content.Context;

import app.host.HostApp;
import yo.host.worker.CheckShowcaseVersionWorker;
import yo.host.worker.WeatherCachePurgeWorker;

/**
 * The last start step (HostApp.finishStartup): enqueues the app's periodic background work with
 * WorkManager. Each is unique work kept if already enqueued, so loading again changes nothing.
 */
public class WorkLoader {

    public void load() {
        Context context = HostApp.getInstance().getContext();
        WeatherCachePurgeWorker.enqueue(context);
        CheckShowcaseVersionWorker.enqueue(context);
    }
}
