/*
 * Function0 that, when invoked, calls TvFragment.invokeFocusCurrentItem on the stored fragment and
 * returns its Unit result.
 */
package app.locationsearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import yo.tv.TvFragment;

public final class TvLocationGetter implements Function0<Unit> {
    public final TvFragment fragment;
    public TvLocationGetter(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final Unit invoke() {
        return TvFragment.invokeFocusCurrentItem(this.fragment);
    }
}
