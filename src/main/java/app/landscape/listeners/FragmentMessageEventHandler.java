/*
 * Event listener that casts its payload to String and passes it, along with the bound fragment, to
 * a static fragment method.
 */
package app.landscape.listeners;

import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentMessageEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentMessageEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // A null payload reaches the handler as null, while any other type throws.
        LandscapeOrganizerFragment.setTitleFromFragment(this.fragment, (String) obj);
    }
}
