package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import i18n.Localizer;
import organizer.LandscapeViewModel;

/**
 * Tells how a photo becomes a landscape; "Create" goes on to the create-landscape choices of the
 * organizer's view model (the parent fragment's).
 */
public class CreateLandscapeDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LandscapeViewModel viewModel = ViewModelProviders.of(requireParentFragment()).get(LandscapeViewModel.class);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(Localizer.get("Create landscape"))
                .setMessage(Localizer.get("Take a photo or choose one, and it becomes a landscape with live weather."))
                .setPositiveButton(Localizer.get("Create"), (d, w) -> viewModel.onCreateLandscapeClick())
                .setNegativeButton(Localizer.get("Cancel"), null)
                .create();
    }
}
