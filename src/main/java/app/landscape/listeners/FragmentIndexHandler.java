/*
 * Kotlin one-argument function that hands an Integer position, together with its bound fragment,
 * to a static fragment method.
 */
package app.landscape.listeners;

import kotlin.jvm.functions.Function1;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentIndexHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentIndexHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The result of the static call is returned, and any non-Integer argument throws
        // ClassCastException.
        return LandscapeOrganizerFragment.onPositionSelected(this.fragment, (Integer) obj);
    }
}
