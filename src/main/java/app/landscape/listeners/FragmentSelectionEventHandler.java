/*
 * Event listener that casts its payload to ItemStateEvent and hands it, along with the bound
 * fragment, to a static fragment method.
 */
package app.landscape.listeners;

import organizer.ItemStateEvent;
import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentSelectionEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentSelectionEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // A payload of any other type throws ClassCastException here, while null passes through.
        LandscapeOrganizerFragment.dispatchItemStateChanged(this.fragment, (ItemStateEvent) obj);
    }
}
