/*
 * Function0 that holds a fragment and a name fixed at construction and, when invoked, passes both
 * to TvFragment.invokeSelectLocation, returning its Unit result.
 */
package app.locationsearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import yo.tv.TvFragment;

public final class TvNamedGetter implements Function0<Unit> {
    public final TvFragment fragment;
    public final String name;
    public TvNamedGetter(TvFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }
    @Override
    public final Unit invoke() {
        return TvFragment.invokeSelectLocation(this.fragment, this.name);
    }
}
