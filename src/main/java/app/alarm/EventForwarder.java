/*
 * Passes each event it receives to TaskCallbacks.forwardEvent, together with the owner captured at
 * construction.
 */
package app.alarm;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class EventForwarder implements EventListener {
    public final TaskCallbacks owner;

    public EventForwarder(TaskCallbacks taskCallbacks) {
        this.owner = taskCallbacks;
    }

    @Override // rs.lib.mp.event.EventListener
    public final void onEvent(Object obj) {
        // The raw object is cast to Event, and any other type throws ClassCastException.
        TaskCallbacks.forwardEvent(this.owner, (Event) obj);
    }
}
