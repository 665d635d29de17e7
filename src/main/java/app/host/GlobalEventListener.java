/*
 * Singleton event listener that routes each received event, cast to Event, to
 * HostApp.onEventIgnored.
 */
package app.host;

public final class GlobalEventListener implements rs.lib.mp.event.EventListener {

    public static final GlobalEventListener INSTANCE = new GlobalEventListener();

    private GlobalEventListener() {
    }

    public final void onEvent(Object event) {
        HostApp.onEventIgnored((rs.lib.mp.event.Event) event);
    }
}
