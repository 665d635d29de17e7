/*
 * Event listener that casts each event to Event and passes it, with the stored TvFragment, to
 * TvFragment.invokeOnPreloadDone.
 */
package app.locationsearch;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

import yo.tv.TvFragment;

public final class TvLoadedListener implements EventListener {
    public final TvFragment fragment;
    public TvLoadedListener(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onEvent(Object event) {
        TvFragment.invokeOnPreloadDone(this.fragment, (Event)event);
    }
}
