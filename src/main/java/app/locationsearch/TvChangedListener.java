/*
 * Event listener that casts each event to Event and passes it, with the stored TvFragment, to
 * TvFragment.invokeOnStageDisposed.
 */
package app.locationsearch;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

import yo.tv.TvFragment;

public final class TvChangedListener implements EventListener {
    public final TvFragment fragment;
    public TvChangedListener(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onEvent(Object event) {
        TvFragment.invokeOnStageDisposed(this.fragment, (Event)event);
    }
}
