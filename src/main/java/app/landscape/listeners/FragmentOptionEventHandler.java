/*
 * Event listener that forwards its raw payload, together with the bound fragment, to a static
 * fragment method.
 */
package app.landscape.listeners;

import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentOptionEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentOptionEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // The payload is not cast, so this listener accepts any type.
        LandscapeOrganizerFragment.onFilterRequested(this.fragment, obj);
    }
}
