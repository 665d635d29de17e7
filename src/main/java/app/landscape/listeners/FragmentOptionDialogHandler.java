/*
 * Dialog click listener that binds a fragment and a PermissionRetryRequest, then forwards both,
 * with the dialog and the clicked index, to a static fragment method.
 */
package app.landscape.listeners;

import android.content.DialogInterface;

import app.model3.PermissionRetryRequest;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentOptionDialogHandler implements DialogInterface.OnClickListener {
    public final LandscapeOrganizerFragment fragment;
    public final PermissionRetryRequest option;

    public FragmentOptionDialogHandler(LandscapeOrganizerFragment fragment, PermissionRetryRequest option) {
        this.fragment = fragment;
        // The request is fixed when the listener is built, so every click on the dialog refers to
        // that same request object.
        this.option = option;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The int is the button or item index that Android's DialogInterface passes in.
        LandscapeOrganizerFragment.onRetryPermissionClick(this.fragment, this.option, dialogInterface, i);
    }
}
