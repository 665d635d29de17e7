package app.future;

import rs.lib.mp.event.Signal;

/**
 * A value that arrives later. complete() stores it once and fires onComplete; later calls are
 * ignored, so listeners hear exactly one answer.
 */
public class UriFuture<T> {
    public final Signal<Object> onComplete = new Signal<>();
    private T value;
    private boolean done;

    public boolean isDone() {
        return done;
    }

    public T getValue() {
        return value;
    }

    public void complete(T value) {
        if (done) {
            return;
        }
        this.value = value;
        done = true;
        onComplete.dispatch(value);
    }
}
