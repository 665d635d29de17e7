package permission;

import android.content.Intent;

import rs.lib.mp.event.Signal;

/**
 * Takes the activity results of the permission and storage-access screens started under its
 * request code and tells them on onResult (the result code); other codes are ignored. After
 * dispose nothing is told.
 */
public class PermissionController {
    public final Signal<Integer> onResult = new Signal<>();
    private final int requestCode;
    private boolean disposed;

    public PermissionController(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Object extra) {
        if (disposed || requestCode != this.requestCode) return;
        onResult.dispatch(resultCode);
    }

    public void dispose() {
        disposed = true;
        onResult.removeAll();
    }
}
