/*
 * Singleton comparator that casts both arguments to SpriteSorter.Entry and delegates to
 * SpriteSorter.compareEntries; any other argument type fails the cast.
 */
package model;

import java.util.Comparator;

public final class SpriteOrderComparator implements Comparator {

    public static final SpriteOrderComparator INSTANCE = new SpriteOrderComparator();

    private SpriteOrderComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return SpriteSorter.compareEntries((SpriteSorter.Entry) first, (SpriteSorter.Entry) second);
    }
}
