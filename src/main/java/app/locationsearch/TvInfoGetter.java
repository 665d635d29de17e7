package app.locationsearch;

import yo.tv.TvFragment;

/**
 * Returns whatever TvFragment.closeRootFragment gives for the captured fragment.
 */
public final class TvInfoGetter implements c3.a_2 {
    public final TvFragment fragment;
    public TvInfoGetter(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final Object invoke() {
        return TvFragment.closeRootFragment(this.fragment);
    }
}
