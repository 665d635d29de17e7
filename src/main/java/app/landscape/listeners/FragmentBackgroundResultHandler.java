/*
 * Kotlin one-argument function that forwards a BannerState to a static LandscapeOrganizerFragment
 * method, along with the fragment bound at construction.
 */
package app.landscape.listeners;

import kotlin.jvm.functions.Function1;
import organizer.BannerState;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentBackgroundResultHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentBackgroundResultHandler(LandscapeOrganizerFragment landscapeOrganizerFragment) {
        this.fragment = landscapeOrganizerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Passing anything other than a BannerState or null fails the cast, and the result of the
        // static call is returned as is.
        return LandscapeOrganizerFragment.onBannerChanged(this.fragment, (BannerState) obj);
    }
}
