/*
 * Event listener that unboxes nothing itself and passes an Integer payload, along with the bound
 * fragment, to a static fragment method.
 */
package app.landscape.listeners;

import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentCountEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentCountEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // Non-Integer payloads throw ClassCastException here, while null passes through.
        LandscapeOrganizerFragment.onStorageRequest(this.fragment, (Integer) obj);
    }
}
