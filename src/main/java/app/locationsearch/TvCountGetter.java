package app.locationsearch;

import yo.tv.TvFragment;

/**
 * Returns whatever TvFragment.markReadyForStart gives for the captured fragment.
 */
public final class TvCountGetter implements c3.a_2 {
    public final TvFragment fragment;
    public TvCountGetter(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final Object invoke() {
        return TvFragment.markReadyForStart(this.fragment);
    }
}
