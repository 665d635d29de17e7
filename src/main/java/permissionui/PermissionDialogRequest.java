package permissionui;

/** What a permission dialog says: its message. */
public class PermissionDialogRequest {
    public final String message;

    public PermissionDialogRequest(String message) {
        this.message = message;
    }
}
