/*
 * Event listener that forwards its uncast payload, along with the bound fragment, to a static
 * fragment method.
 */
package app.landscape.listeners;

import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentValueEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentValueEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // Because there is no cast, a payload of any type, including null, reaches the handler.
        LandscapeOrganizerFragment.onRefreshRequested(this.fragment, obj);
    }
}
