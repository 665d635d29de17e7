/*
 * Function0 that, when invoked, calls TvFragment.invokeBindUiManager on the stored fragment and
 * returns its Unit result.
 */
package app.locationsearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import yo.tv.TvFragment;

public final class TvSettingsGetter implements Function0<Unit> {
    public final TvFragment fragment;
    public TvSettingsGetter(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final Unit invoke() {
        return TvFragment.invokeBindUiManager(this.fragment);
    }
}
