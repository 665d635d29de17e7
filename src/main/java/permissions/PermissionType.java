package permissions;

/** Permission groups the organizer asks for. */
public enum PermissionType {
    STORAGE
}
