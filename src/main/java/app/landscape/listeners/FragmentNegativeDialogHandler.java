/*
 * Stateless dialog click listener, kept as one shared instance, that forwards the dialog and the
 * clicked index to a static handler.
 */
package app.landscape.listeners;

import android.content.DialogInterface;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentNegativeDialogHandler implements DialogInterface.OnClickListener {
    /**
     * Created once at class load, because the private constructor allows no other instance.
     */
    public static final FragmentNegativeDialogHandler INSTANCE = new FragmentNegativeDialogHandler();

    private FragmentNegativeDialogHandler() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LandscapeOrganizerFragment.onCancelClick(dialogInterface, i);
    }
}
