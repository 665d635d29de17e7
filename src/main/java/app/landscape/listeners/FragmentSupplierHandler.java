/*
 * Kotlin zero-argument function that returns whatever a static fragment method produces for the
 * fragment bound at construction.
 */
package app.landscape.listeners;

import kotlin.jvm.functions.Function0;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentSupplierHandler implements Function0 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentSupplierHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // No argument exists, so the bound fragment is the only input.
        return LandscapeOrganizerFragment.supplyValue(this.fragment);
    }
}
