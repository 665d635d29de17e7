package app.locationsearch;

import yo.tv.TvFragment;

/**
 * Returns whatever TvFragment.bindUiManager gives for the captured fragment.
 */
public final class TvSettingsGetter implements c3.a_2 {
    public final TvFragment fragment;
    public TvSettingsGetter(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final Object invoke() {
        return TvFragment.bindUiManager(this.fragment);
    }
}
