/*
 * Adapts an EventListener callback to a static handler on LandscapeOrganizerActivity, binding the
 * activity that was captured at construction.
 */
package app.landscape.listeners;

import androidx.fragment.app.Fragment;

import rs.lib.mp.event.EventListener;

import yo.host.ui.landscape.LandscapeOrganizerActivity;

public final class ActivityFragmentEventHandler implements EventListener {
    public final LandscapeOrganizerActivity activity;

    public ActivityFragmentEventHandler(LandscapeOrganizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object obj) {
        // The payload must be a Fragment or null; any other type fails the cast with a
        // ClassCastException.
        LandscapeOrganizerActivity.onFragmentEvent(this.activity, (Fragment) obj);
    }
}
