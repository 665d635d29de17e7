package app.state;

import c3.l_2;

import s2.u_2;

/**
 * Plain holder of a count and a cache keyed by StateValue, read through getters only.
 */
public final class ModelState {

    private int count;
    private l_2<StateValue, u_2> cache;

    public final int getCount() {
        return this.count;
    }

    public final l_2<StateValue, u_2> getCache() {
        return this.cache;
    }
}
