/*
 * Event listener that casts each event to Event and passes it, with the stored TvFragment, to
 * TvFragment.invokeOnContentReady.
 */
package app.locationsearch;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

import yo.tv.TvFragment;

public final class TvUpdatedListener implements EventListener {
    public final TvFragment fragment;
    public TvUpdatedListener(TvFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onEvent(Object event) {
        TvFragment.invokeOnContentReady(this.fragment, (Event)event);
    }
}
