/*
 * Event listener that hands each received event, cast to Event, together with the stored
 * Runnable2, to HostApp.runTask.
 */
package app.host;

import app.model2.Runnable2;

public final class DownloadEventListener implements rs.lib.mp.event.EventListener {

    public final Runnable2 handler;

    public DownloadEventListener(Runnable2 handler) {
        this.handler = handler;
    }

    public final void onEvent(Object event) {
        HostApp.runTask(handler, (rs.lib.mp.event.Event) event);
    }
}
