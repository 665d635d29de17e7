/*
 * Singleton comparator that casts both arguments to ItemSorter.Entry and delegates to
 * ItemSorter.compareEntries; any other argument type fails the cast.
 */
package model;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator {

    public static final ItemOrderComparator INSTANCE = new ItemOrderComparator();

    private ItemOrderComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ItemSorter.compareEntries((ItemSorter.Entry) first, (ItemSorter.Entry) second);
    }
}
