/*
 * Function0 that, when invoked, calls TvFragment.invokeMarkReadyForStart on the stored fragment
 * and returns its Unit result.
 */
package app.locationsearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import yo.tv.TvFragment;

public final class TvCountGetter implements Function0<Unit> {
    public final TvFragment fragment;
    public TvCountGetter(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final Unit invoke() {
        return TvFragment.invokeMarkReadyForStart(this.fragment);
    }
}
