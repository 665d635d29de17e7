package collections;

import java.util.Collection;

/** Searches in collections. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A test on one element: {@link #test()} reads the element from {@code item}. */
    public abstract static class Condition<T> {
        protected T item;

        protected abstract boolean test();
    }

    /** The first element, in the collection's order, for which the condition holds; null when none does. */
    public static <T> T find(Collection<T> items, Condition<T> condition) {
        for (T item : items) {
            condition.item = item;
            if (condition.test()) {
                return item;
            }
        }
        return null;
    }
}
