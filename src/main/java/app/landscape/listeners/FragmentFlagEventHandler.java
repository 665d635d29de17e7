/*
 * Event listener that casts its payload to Boolean and hands it, along with the bound fragment, to
 * a static fragment method.
 */
package app.landscape.listeners;

import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentFlagEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentFlagEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // A null payload passes the cast unchanged.
        LandscapeOrganizerFragment.onFlagChanged(this.fragment, (Boolean) obj);
    }
}
