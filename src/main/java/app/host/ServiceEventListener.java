/*
 * Event listener that forwards each event, uncast, together with the owning HostApp, to
 * HostApp.dispatchSettingsChanged.
 */
package app.host;

public final class ServiceEventListener implements rs.lib.mp.event.EventListener {

    public final HostApp owner;

    public ServiceEventListener(HostApp owner) {
        this.owner = owner;
    }

    public final void onEvent(Object event) {
        HostApp.dispatchSettingsChanged(owner, event);
    }
}
