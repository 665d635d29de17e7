/*
 * Kotlin one-argument function that forwards an Integer to a static fragment method together with
 * the fragment captured at construction.
 */
package app.landscape.listeners;

import kotlin.jvm.functions.Function1;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentIndexResultHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentIndexResultHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The value is cast but not unboxed, so a null argument passes through to the handler.
        return LandscapeOrganizerFragment.scrollToCategoryTop(this.fragment, (Integer) obj);
    }
}
