/*
 * Kotlin one-argument function that forwards a PermissionRequest, together with the fragment
 * captured at construction, to a static LandscapeOrganizerFragment method.
 */
package app.landscape.listeners;

import uistate.PermissionRequest;
import kotlin.jvm.functions.Function1;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentThumbnailResultHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentThumbnailResultHandler(LandscapeOrganizerFragment landscapeOrganizerFragment) {
        this.fragment = landscapeOrganizerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast admits only PermissionRequest or null, and the static method's result is
        // returned to the caller unchanged.
        return LandscapeOrganizerFragment.onPermissionRequest(this.fragment, (PermissionRequest) obj);
    }
}
