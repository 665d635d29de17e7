package permissions;

import android.content.Intent;

/**
 * The pending request of a permission dialog, by its request code: onActivityResult consumes the
 * result with that code (the return from the app's settings screen) once, and nothing else.
 */
public class PermissionRequests {
    public final int requestCode;
    private boolean done;

    public PermissionRequests(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, Object extra) {
        if (done || requestCode != this.requestCode) return false;
        done = true;
        return true;
    }
}
