/*
 * Kotlin one-argument function that forwards a ToastRequest, together with its bound fragment, to
 * a static LandscapeOrganizerFragment method.
 */
package app.landscape.listeners;

import app.model3.ToastRequest;
import kotlin.jvm.functions.Function1;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentDescriptorResultHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentDescriptorResultHandler(LandscapeOrganizerFragment landscapeOrganizerFragment) {
        this.fragment = landscapeOrganizerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast admits only ToastRequest or null, and the static method's result is returned
        // unchanged.
        return LandscapeOrganizerFragment.onToastRequested(this.fragment, (ToastRequest) obj);
    }
}
