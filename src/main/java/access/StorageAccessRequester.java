package access;

import androidx.fragment.app.Fragment;

import core.HouseLine;
import permission.PermissionController;
import rs.lib.mp.event.Signal;

/**
 * Asks for access to the landscape storage for a reason and tells onResult: OK when access is
 * there, DENIED otherwise. The app's own landscape folder needs no grant, so the answer is at once.
 */
public class StorageAccessRequester {
    public final Signal<Result> onResult = new Signal<>();
    private final Fragment fragment;
    private final PermissionController permissionController;

    public enum Result {
        OK, DENIED
    }

    public StorageAccessRequester(Fragment fragment, PermissionController permissionController) {
        this.fragment = fragment;
        this.permissionController = permissionController;
    }

    public void request(AccessReason reason) {
        onResult.dispatch(HouseLine.storageAccess.isGranted() ? Result.OK : Result.DENIED);
    }
}
