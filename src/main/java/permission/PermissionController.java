package permission;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import rs.lib.mp.event.Signal;
import valdero.BaseEditorFragment.PermissionCallback;

/**
 * Takes the activity results of the permission and storage-access screens started under its
 * request code and tells them on onResult (the result code); other codes are ignored. After
 * dispose nothing is told. Made for a fragment, it asks for runtime permissions: request() answers
 * at once when all are granted, else asks the user and answers from onRequestPermissionsResult
 * (allowed only when every permission was granted); one request per code is pending at a time.
 */
public class PermissionController {
    public final Signal<Integer> onResult = new Signal<>();
    private final int requestCode;
    private boolean disposed;
    private Fragment fragment;
    private int pendingCode = -1;
    private PermissionCallback pendingCallback;

    public PermissionController(int requestCode) {
        this.requestCode = requestCode;
    }

    public PermissionController(Fragment fragment) {
        this(-1);
        this.fragment = fragment;
    }

    public void request(int code, String[] permissions, PermissionCallback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onResult(true);
            return;
        }
        pendingCode = code;
        pendingCallback = callback;
        fragment.requestPermissions(permissions, code);
    }

    public boolean isPending(int code) {
        return pendingCallback != null && pendingCode == code;
    }

    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        if (disposed || !isPending(code)) return;
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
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
        pendingCallback = null;
        onResult.removeAll();
    }
}
