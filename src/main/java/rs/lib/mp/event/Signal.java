package rs.lib.mp.event;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An event source: listeners are added, and each dispatch calls every listener present when the
 * dispatch began, in the order they were added. A listener added during a dispatch is first
 * called by the next dispatch; one removed during a dispatch is not called any more. A listener
 * added with addOnce is removed before its one call. Adding the same listener twice keeps one entry.
 * Several spellings of each operation are kept because callers use them all.
 */
public class Signal<T> {
    private final ArrayList<Entry<T>> entries = new ArrayList<>();

    private static final class Entry<T> {
        final EventListener<T> listener;
        final boolean once;

        Entry(EventListener<T> listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }
    }

    /**
     * Adapts a Kotlin function (a method reference such as this::onChange) so that removing the
     * same reference again finds it: equal functions give equal adapters.
     */
    private static final class FunctionListener<T> implements EventListener<T> {
        final Function1<? super T, Unit> function;

        FunctionListener(Function1<? super T, Unit> function) {
            this.function = function;
        }

        @Override
        public void onEvent(T event) {
            this.function.invoke(event);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FunctionListener && ((FunctionListener<?>) o).function.equals(this.function);
        }

        @Override
        public int hashCode() {
            return this.function.hashCode();
        }
    }

    public Signal() {
    }

    /**
     * The arguments are accepted for the callers that pass them; the signal behaves as Signal().
     */
    public Signal(boolean async, int maxListeners, Object owner) {
    }

    private int indexOf(Object listener) {
        for (int i = 0; i < this.entries.size(); i++) {
            if (this.entries.get(i).listener.equals(listener)) {
                return i;
            }
        }
        return -1;
    }

    private void put(EventListener<T> listener, boolean once) {
        if (listener == null) {
            throw new NullPointerException("listener is null");
        }
        if (indexOf(listener) != -1) {
            return;
        }
        this.entries.add(new Entry<>(listener, once));
    }

    public void add(EventListener<T> listener) {
        put(listener, false);
    }

    public void addOnce(EventListener<T> listener) {
        put(listener, true);
    }

    public void remove(EventListener<T> listener) {
        int i = indexOf(listener);
        if (i != -1) {
            this.entries.remove(i);
        }
    }

    public boolean has(EventListener<T> listener) {
        return indexOf(listener) != -1;
    }

    public void removeAll() {
        this.entries.clear();
    }

    public boolean hasListeners() {
        return !this.entries.isEmpty();
    }

    public void dispatch(T value) {
        if (this.entries.isEmpty()) {
            return;
        }
        ArrayList<Entry<T>> snapshot = new ArrayList<>(this.entries);
        for (Entry<T> entry : snapshot) {
            int i = this.entries.indexOf(entry);
            if (i == -1) {
                continue;
            }
            if (entry.once) {
                this.entries.remove(i);
            }
            entry.listener.onEvent(value);
        }
    }

    public void dispatch() {
        dispatch(null);
    }

    // Other spellings callers use for the same operations.

    public void addListener(EventListener<T> listener) {
        add(listener);
    }

    public void subscribe(EventListener<T> listener) {
        add(listener);
    }

    public void once(EventListener<T> listener) {
        addOnce(listener);
    }

    public void addOnceListener(EventListener<T> listener) {
        addOnce(listener);
    }

    public void removeListener(EventListener<T> listener) {
        remove(listener);
    }

    public void unsubscribe(EventListener<T> listener) {
        remove(listener);
    }

    public void clear() {
        removeAll();
    }

    public void clearListeners() {
        removeAll();
    }

    public void fire(T value) {
        dispatch(value);
    }

    public void fire() {
        dispatch(null);
    }

    public void fireWith(T value) {
        dispatch(value);
    }

    public void onNext(T value) {
        dispatch(value);
    }

    public void set(T value) {
        dispatch(value);
    }

    /** Kotlin callers pass method references here and remove them with off. */
    public void on(Function1<? super T, Unit> function) {
        add(new FunctionListener<T>(function));
    }

    public void off(Function1<? super T, Unit> function) {
        remove(new FunctionListener<T>(function));
    }

    public boolean isSubscribed(Function1<? super T, Unit> function) {
        return has(new FunctionListener<T>(function));
    }
}
