package app.provider;

/**
 * Holds the authority of the alarm ContentProvider declared in the manifest; content Uris are built
 * from it.
 */
public final class ContentProviders {
    private static String authority;

    private ContentProviders() {
    }

    public static void setAuthority(String value) {
        authority = value;
    }

    public static String getAuthority() {
        return authority;
    }
}
