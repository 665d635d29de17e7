package listutils;

import java.util.List;

/** Index of the first list element a predicate matches, or -1 (also for a null list). */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> int indexOf(List<T> list, Predicate<T> predicate) {
        if (list == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            predicate.item = list.get(i);
            if (predicate.matches()) return i;
        }
        return -1;
    }

    /** Tests the element put in item. */
    public abstract static class Predicate<T> {
        protected T item;

        protected abstract boolean matches();
    }
}
