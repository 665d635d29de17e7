package rs.lib.mp.event;

/**
 * Receives the values a Signal dispatches.
 */
public interface EventListener<T> {
    void onEvent(T event);
}
