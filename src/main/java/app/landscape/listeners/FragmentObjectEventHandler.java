/*
 * Event listener that passes its payload uncast, along with the fragment captured at construction,
 * to a static fragment method.
 */
package app.landscape.listeners;

import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentObjectEventHandler implements EventListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentObjectEventHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object obj) {
        // Because there is no cast, a payload of any type reaches the handler.
        LandscapeOrganizerFragment.onDialogDismissed(this.fragment, obj);
    }
}
