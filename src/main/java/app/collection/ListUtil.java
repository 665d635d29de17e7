package app.collection;

import java.util.List;

/** Finds the first list element a predicate matches, or null (also for a null list). */
public final class ListUtil {
    private ListUtil() {
    }

    public static <T> T find(List<T> list, Predicate<T> predicate) {
        if (list == null) return null;
        for (T item : list) {
            predicate.value = item;
            if (predicate.test()) return item;
        }
        return null;
    }

    /** Tests the element put in value. */
    public abstract static class Predicate<T> {
        protected T value;

        protected abstract boolean test();
    }
}
