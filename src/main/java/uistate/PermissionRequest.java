package uistate;

import permissions.PermissionCallback;
import permissions.PermissionType;

/** A permission the view model needs: the permissions, the request code, the rationale message and who gets the grants. */
public class PermissionRequest {
    public final int requestCode;
    public final PermissionType[] permissions;
    public final String message;
    public final PermissionCallback callback;

    public PermissionRequest(int requestCode, PermissionType[] permissions, String message, PermissionCallback callback) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.message = message;
        this.callback = callback;
    }
}
