/*
 * Kotlin one-argument function that forwards a RequestState, together with its bound fragment, to
 * a static fragment method.
 */
package app.landscape.listeners;

import app.model3.RequestState;
import kotlin.jvm.functions.Function1;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentLocationResultHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentLocationResultHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Arguments of any other type fail the cast, and the static call's result is returned
        // unchanged.
        return LandscapeOrganizerFragment.onDialogRequested(this.fragment, (RequestState) obj);
    }
}
