/*
 * Event listener that casts its payload to StatusEvent and forwards it, together with the bound
 * fragment, to a static LandscapeOrganizerFragment method.
 */
package app.landscape.listeners;

import organizer.StatusEvent;
import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentStatusEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentStatusEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // A payload of any other type fails this cast.
        LandscapeOrganizerFragment.onStatusChanged(this.fragment, (StatusEvent) obj);
    }
}
