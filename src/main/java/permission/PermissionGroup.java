package permission;

/**
 * A group of runtime permissions; STORAGE names the landscape storage location.
 */
public enum PermissionGroup {
    STORAGE
}
