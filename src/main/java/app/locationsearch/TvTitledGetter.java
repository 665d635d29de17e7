/*
 * Function0 that holds a fragment and a title fixed at construction and, when invoked, passes both
 * to TvFragment.invokeSelectLocationIfChanged, returning its Unit result.
 */
package app.locationsearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import yo.tv.TvFragment;

public final class TvTitledGetter implements Function0<Unit> {
    public final TvFragment fragment;
    public final String title;
    public TvTitledGetter(TvFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
    @Override
    public final Unit invoke() {
        return TvFragment.invokeSelectLocationIfChanged(this.fragment, this.title);
    }
}
