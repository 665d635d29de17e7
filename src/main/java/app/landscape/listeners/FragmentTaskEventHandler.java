/*
 * Event listener that passes a DialogController.ResultEvent payload, along with the bound
 * fragment, to a static fragment method.
 */
package app.landscape.listeners;

import dialogs.DialogController;
import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentTaskEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentTaskEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // Any payload that is not a DialogController.ResultEvent, or null, fails the cast with a
        // ClassCastException.
        LandscapeOrganizerFragment.onDialogResult(this.fragment, (DialogController.ResultEvent) obj);
    }
}
