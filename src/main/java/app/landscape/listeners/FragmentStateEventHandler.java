/*
 * Event listener that passes a RequestState payload, along with the fragment captured at
 * construction, to a static fragment method.
 */
package app.landscape.listeners;

import app.model3.RequestState;
import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentStateEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentStateEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // The cast admits only RequestState or null, and any other payload type throws.
        LandscapeOrganizerFragment.onDialogRequest(this.fragment, (RequestState) obj);
    }
}
