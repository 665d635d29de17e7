package app.locationsearch;

import yo.tv.TvFragment;

/**
 * The name is fixed at construction and passed to selectLocation on every invoke.
 */
public final class TvNamedGetter implements c3.a_2 {
    public final TvFragment fragment;
    public final String name;
    public TvNamedGetter(TvFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }
    @Override
    public final Object invoke() {
        return TvFragment.selectLocation(this.fragment, this.name);
    }
}
