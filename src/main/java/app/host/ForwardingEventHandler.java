/*
 * Singleton event listener that passes every event, cast to Event, to
 * DownloadScheduler.handleEvent.
 */
package app.host;

public final class ForwardingEventHandler implements rs.lib.mp.event.EventListener {

    public static final ForwardingEventHandler INSTANCE = new ForwardingEventHandler();

    private ForwardingEventHandler() {
    }

    public final void onEvent(Object event) {
        DownloadScheduler.handleEvent((rs.lib.mp.event.Event) event);
    }
}
