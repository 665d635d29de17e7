package permissionui;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

import i18n.Localizer;
import permissions.PermissionRequests;
import rs.lib.mp.event.Signal;

/**
 * Asks the user to allow a permission: OK opens the app's system settings (its return is the
 * pending request's code, which PermissionRequests consumes) and tells OK; Cancel or a cancelled
 * dialog tells CANCEL.
 */
public class PermissionDialog {
    public enum Result {
        OK, CANCEL
    }

    public final Signal<Result> onResult = new Signal<>();
    private final Fragment fragment;
    private final PermissionRequests requests;

    public PermissionDialog(Fragment fragment, PermissionRequests requests) {
        this.fragment = fragment;
        this.requests = requests;
    }

    public void show(PermissionDialogRequest request) {
        new AlertDialog.Builder(fragment.requireActivity())
                .setMessage(request.message)
                .setPositiveButton(Localizer.get("OK"), (d, w) -> {
                    fragment.startActivityForResult(androidutils.AppSettings.createSettingsIntent(fragment.requireActivity()), requests.requestCode);
                    onResult.dispatch(Result.OK);
                })
                .setNegativeButton(Localizer.get("Cancel"), (d, w) -> onResult.dispatch(Result.CANCEL))
                .setOnCancelListener(d -> onResult.dispatch(Result.CANCEL))
                .show();
    }
}
