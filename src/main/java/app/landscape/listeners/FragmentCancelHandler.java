/*
 * Dialog cancel listener that holds no state, so one shared instance serves every dialog.
 */
package app.landscape.listeners;

import android.content.DialogInterface;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentCancelHandler implements DialogInterface.OnCancelListener {
    /**
     * Built once at class load, because the private constructor blocks any other instance.
     */
    public static final FragmentCancelHandler INSTANCE = new FragmentCancelHandler();

    private FragmentCancelHandler() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The call takes no fragment and receives only the cancelled dialog.
        LandscapeOrganizerFragment.onDialogCancel(dialogInterface);
    }
}
