/*
 * Kotlin one-argument function that passes an AssetResult, together with its bound fragment, to a
 * static fragment method.
 */
package app.landscape.listeners;

import app.model3.AssetResult;
import kotlin.jvm.functions.Function1;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentAssetResultHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentAssetResultHandler(LandscapeOrganizerFragment landscapeOrganizerFragment) {
        this.fragment = landscapeOrganizerFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast admits only AssetResult or null, and the static method's return value is handed
        // back to the caller unchanged.
        return LandscapeOrganizerFragment.onAssetResult(this.fragment, (AssetResult) obj);
    }
}
