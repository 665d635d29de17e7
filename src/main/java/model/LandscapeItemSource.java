package model;

import c3.l_2;

import catalog.LandscapeCard;

import java.util.List;

import s2.u_2;

/**
 * Base for a set of landscape cards that can be looked up by name or by card.
 */
public abstract class LandscapeItemSource {
    public abstract boolean isNamed(String name);

    public abstract boolean contains(LandscapeCard card);

    public abstract boolean isEmpty();

    public abstract List<LandscapeCard> getItems();

    public abstract void forEachItem(LandscapeCard card, l_2<? super LandscapeCard, u_2> action);
}
