/*
 * Runnable that fixes a fragment and a ScrollState at construction, so that when run() is called
 * later the static fragment handler receives exactly those values.
 */
package app.landscape.listeners;

import organizer.ScrollState;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentDelayedItemRunnable implements Runnable {
    public final LandscapeOrganizerFragment fragment;
    public final ScrollState item;

    public FragmentDelayedItemRunnable(LandscapeOrganizerFragment landscapeOrganizerFragment, ScrollState item) {
        this.fragment = landscapeOrganizerFragment;
        // Because the reference is kept here, later reassignment elsewhere does not change what
        // run() passes on.
        this.item = item;
    }

    @Override
    public final void run() {
        LandscapeOrganizerFragment.onItemScrollState(this.fragment, this.item);
    }
}
