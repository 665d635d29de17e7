/*
 * RefreshController listener that, on each refresh callback, calls a static fragment method with
 * the fragment captured at construction.
 */
package app.landscape.listeners;

import app.ui.listeners2.RefreshController;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentReadyHandler implements RefreshController.Listener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentReadyHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // The callback carries no argument, so the bound fragment is the only data passed on.
        LandscapeOrganizerFragment.onCategoriesRefresh(this.fragment);
    }
}
