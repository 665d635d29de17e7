package app.locationsearch;

import yo.tv.TvFragment;

/**
 * The title is fixed at construction and passed to selectLocationIfChanged on every invoke.
 */
public final class TvTitledGetter implements c3.a_2 {
    public final TvFragment fragment;
    public final String title;
    public TvTitledGetter(TvFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
    @Override
    public final Object invoke() {
        return TvFragment.selectLocationIfChanged(this.fragment, this.title);
    }
}
