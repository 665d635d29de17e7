/*
 * Abstract contract for a source of landscape cards, covering name matching, membership and
 * emptiness checks, listing the items, and a forEachItem hook that takes a card and a Kotlin
 * callback.
 */
package model;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import organizer.LandscapeCard;

import java.util.List;


public abstract class LandscapeItemSource {
    public abstract boolean isNamed(String name);

    public abstract boolean contains(LandscapeCard card);

    public abstract boolean isEmpty();

    public abstract List<LandscapeCard> getItems();

    public abstract void forEachItem(LandscapeCard card, Function1<? super LandscapeCard, Unit> action);
}
