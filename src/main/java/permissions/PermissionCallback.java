package permissions;

/** Gets the grant results of a permission request. */
public interface PermissionCallback {
    void onResult(int[] grants);
}
