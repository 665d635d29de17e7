package app.locationsearch;

import yo.tv.TvFragment;

/**
 * Returns whatever TvFragment.backPressedTask gives for the captured fragment.
 */
public final class TvSearchGetter implements c3.a_2 {
    public final TvFragment fragment;
    public TvSearchGetter(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final Object invoke() {
        return TvFragment.backPressedTask(this.fragment);
    }
}
