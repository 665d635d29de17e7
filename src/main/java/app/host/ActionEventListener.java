/*
 * Adapts an event listener callback into a call to HostApp.dispatchWorkFinished, passing the
 * stored function and the event cast to Event.
 */
package app.host;

public final class ActionEventListener implements rs.lib.mp.event.EventListener {

    public final kotlin.jvm.functions.Function0 action;

    public ActionEventListener(kotlin.jvm.functions.Function0 action) {
        this.action = action;
    }

    public final void onEvent(Object event) {
        HostApp.dispatchWorkFinished(action, (rs.lib.mp.event.Event) event);
    }
}
