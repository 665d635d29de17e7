/*
 * Dialog button listener that binds a fragment and forwards it, along with the dialog and the
 * clicked button index, to a static fragment method.
 */
package app.landscape.listeners;

import android.content.DialogInterface;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentConfirmDialogHandler implements DialogInterface.OnClickListener {
    public final LandscapeOrganizerFragment fragment;

    public FragmentConfirmDialogHandler(LandscapeOrganizerFragment landscapeOrganizerFragment) {
        this.fragment = landscapeOrganizerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The int is the button or item index that Android's DialogInterface reports for the
        // click.
        LandscapeOrganizerFragment.onDialogConfirm(this.fragment, dialogInterface, i);
    }
}
