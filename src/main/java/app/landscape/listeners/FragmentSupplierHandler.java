package app.landscape.listeners;

import functions.SettingsDialog;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentSupplierHandler implements SettingsDialog {
    public final LandscapeOrganizerFragment fragment;

    public FragmentSupplierHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Takes no argument; each call asks the fragment anew for the value to return.
        return LandscapeOrganizerFragment.supplyValue(this.fragment);
    }
}
