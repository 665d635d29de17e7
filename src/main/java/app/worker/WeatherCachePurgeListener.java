/*
 * Casts each incoming event to Event and passes it to the bound WeatherCachePurgeWorker's
 * purge-finished handler; a non-Event argument throws ClassCastException.
 */
package app.worker;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

import yo.host.worker.WeatherCachePurgeWorker;

public final class WeatherCachePurgeListener implements EventListener {
    public final WeatherCachePurgeWorker worker;

    public WeatherCachePurgeListener(WeatherCachePurgeWorker w) {
        worker = w;
    }

    @Override
    public final void onEvent(Object obj) {
        WeatherCachePurgeWorker.invokeOnPurgeFinished(worker, (Event) obj);
    }
}
