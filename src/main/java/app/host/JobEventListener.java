/*
 * Event listener that forwards each event, cast to Event, together with the stored target, to
 * HostApp.IdleListener.dispatchEvent.
 */
package app.host;

public final class JobEventListener implements rs.lib.mp.event.EventListener {

    public final HostApp.IdleListener target;

    public JobEventListener(HostApp.IdleListener target) {
        this.target = target;
    }

    public final void onEvent(Object event) {
        HostApp.IdleListener.dispatchEvent(target, (rs.lib.mp.event.Event) event);
    }
}
