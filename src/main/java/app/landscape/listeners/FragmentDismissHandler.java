/*
 * Stateless dialog click listener, held as a single shared instance, that passes the dialog and
 * the button index on to a static handler.
 */
package app.landscape.listeners;

import android.content.DialogInterface;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentDismissHandler implements DialogInterface.OnClickListener {
    public static final FragmentDismissHandler INSTANCE = new FragmentDismissHandler();

    private FragmentDismissHandler() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // No fragment is involved, so the handler sees only the dialog and the index.
        LandscapeOrganizerFragment.onDialogIgnored(dialogInterface, i);
    }
}
