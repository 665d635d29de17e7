/*
 * Dialog click listener that binds a fragment and a boxed choice, then forwards both, with the
 * dialog and the clicked index, to a static fragment method.
 */
package app.landscape.listeners;

import android.content.DialogInterface;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentChoiceDialogHandler implements DialogInterface.OnClickListener {
    public final Integer choice;
    public final LandscapeOrganizerFragment fragment;

    public FragmentChoiceDialogHandler(LandscapeOrganizerFragment fragment, Integer num) {
        this.fragment = fragment;
        // The Integer is stored without unboxing, so a null choice reaches the handler as null.
        this.choice = num;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LandscapeOrganizerFragment.onSettingsClick(this.fragment, this.choice, dialogInterface, i);
    }
}
