/*
 * Event listener that forwards an AdEvent payload to a static LandscapeOrganizerFragment handler,
 * together with the fragment captured at construction.
 */
package app.landscape.listeners;

import organizer.AdEvent;
import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentAlbumEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentAlbumEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // Payloads of any other type throw a ClassCastException here.
        LandscapeOrganizerFragment.onAdSelected(this.fragment, (AdEvent) obj);
    }
}
