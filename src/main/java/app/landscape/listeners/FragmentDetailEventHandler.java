/*
 * Event listener that passes a ThumbnailLoader.ReadyEvent payload, along with the fragment bound
 * at construction, to a static fragment method.
 */
package app.landscape.listeners;

import rs.lib.mp.event.EventListener;
import thumbnails.ThumbnailLoader;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentDetailEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentDetailEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // Any other payload type fails this cast with a ClassCastException.
        LandscapeOrganizerFragment.onThumbnailReady(this.fragment, (ThumbnailLoader.ReadyEvent) obj);
    }
}
