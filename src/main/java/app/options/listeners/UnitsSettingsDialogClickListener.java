/*
 * Dialog click listener that forwards the dialog and the clicked button or item id, together with
 * the UnitsSettingsFragment given at construction, to that fragment class's static
 * handleDialogClick.
 */
package app.options.listeners;

import android.content.DialogInterface;

import yo.host.ui.options.UnitsSettingsActivity;

public final class UnitsSettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final UnitsSettingsActivity.UnitsSettingsFragment owner;

    public UnitsSettingsDialogClickListener(UnitsSettingsActivity.UnitsSettingsFragment unitsSettingsFragment) {
        this.owner = unitsSettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        UnitsSettingsActivity.UnitsSettingsFragment.handleDialogClick(this.owner, dialogInterface, id);
    }
}
