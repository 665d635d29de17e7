package permissionui;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;

import permissions.PermissionCallback;

/**
 * Runtime permission requests of a fragment by request code: a callback is registered for a code,
 * request() asks the system, and the system's answer for that code (onRequestResult) goes to the
 * callback. A code is "requesting" from request() until its answer comes.
 */
public class PermissionManager {
    private Fragment fragment;
    private final SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    private final Set<Integer> requesting = new HashSet<>();

    public PermissionManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public void register(int requestCode, PermissionCallback callback) {
        callbacks.put(requestCode, callback);
    }

    public void request(int requestCode, String[] permissions) {
        requesting.add(requestCode);
        fragment.requestPermissions(permissions, requestCode);
    }

    public boolean isRequesting(int requestCode) {
        return requesting.contains(requestCode);
    }

    public boolean isRegistered(int requestCode) {
        return callbacks.get(requestCode) != null;
    }

    public void onRequestResult(int requestCode, String[] permissions, int[] grants) {
        requesting.remove(requestCode);
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback != null) callback.onResult(grants);
    }

    public void dispose() {
        callbacks.clear();
        requesting.clear();
        fragment = null;
    }
}
