package rs.lib.mp.event;

/**
 * The same listener as EventListener under the name some callers write
 * (`new EventCallback<Event>() {...}`); signals take it as an EventListener.
 */
public interface EventCallback<T> extends EventListener<T> {
}
