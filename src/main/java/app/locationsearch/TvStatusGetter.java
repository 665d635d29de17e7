package app.locationsearch;

import yo.tv.TvFragment;

/**
 * Returns whatever TvFragment.closeRootFragmentOnLoad gives for the captured fragment.
 */
public final class TvStatusGetter implements c3.a_2 {
    public final TvFragment fragment;
    public TvStatusGetter(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final Object invoke() {
        return TvFragment.closeRootFragmentOnLoad(this.fragment);
    }
}
