/*
 * Stateless dialog click listener with one shared instance, which forwards the dialog and the
 * clicked index to a static fragment method.
 */
package app.landscape.listeners;

import android.content.DialogInterface;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentDialogCancelHandler implements DialogInterface.OnClickListener {
    /**
     * The private constructor keeps this as the only instance.
     */
    public static final FragmentDialogCancelHandler INSTANCE = new FragmentDialogCancelHandler();

    private FragmentDialogCancelHandler() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LandscapeOrganizerFragment.ignoreDialogClick(dialogInterface, i);
    }
}
