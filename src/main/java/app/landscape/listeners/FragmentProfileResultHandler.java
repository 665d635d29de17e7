/*
 * Kotlin one-argument function that forwards a ScrollState, together with the fragment bound at
 * construction, to a static LandscapeOrganizerFragment method.
 */
package app.landscape.listeners;

import kotlin.jvm.functions.Function1;
import organizer.ScrollState;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentProfileResultHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentProfileResultHandler(LandscapeOrganizerFragment landscapeOrganizerFragment) {
        this.fragment = landscapeOrganizerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument other than a ScrollState or null fails the cast, and the static call's
        // return value is handed back unchanged.
        return LandscapeOrganizerFragment.onScrollStateAction(this.fragment, (ScrollState) obj);
    }
}
