package app.locationsearch;

import yo.tv.TvFragment;

/**
 * Returns whatever TvFragment.focusCurrentItem gives for the captured fragment.
 */
public final class TvLocationGetter implements c3.a_2 {
    public final TvFragment fragment;
    public TvLocationGetter(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final Object invoke() {
        return TvFragment.focusCurrentItem(this.fragment);
    }
}
