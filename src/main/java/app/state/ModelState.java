/*
 * Holds a count and a callback that takes a StateValue, both exposed read-only through getters.
 */
package app.state;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ModelState {

    private int count;
    private Function1<StateValue, Unit> cache;

    public final int getCount() {
        return this.count;
    }

    public final Function1<StateValue, Unit> getCache() {
        return this.cache;
    }
}
