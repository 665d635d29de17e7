/*
 * Kotlin one-argument function that passes a PermissionRetryRequest, together with its bound
 * fragment, to a static LandscapeOrganizerFragment method.
 */
package app.landscape.listeners;

import app.model3.PermissionRetryRequest;
import kotlin.jvm.functions.Function1;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentItemResultHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentItemResultHandler(LandscapeOrganizerFragment landscapeOrganizerFragment) {
        this.fragment = landscapeOrganizerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast admits only PermissionRetryRequest or null, and the static method's return
        // value goes straight back to the caller.
        return LandscapeOrganizerFragment.onPermissionRetry(this.fragment, (PermissionRetryRequest) obj);
    }
}
