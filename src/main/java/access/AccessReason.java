package access;

/**
 * Why the app asks for access to the landscape storage.
 */
public enum AccessReason {
    SAVE_LANDSCAPE
}
