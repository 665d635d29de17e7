package app.model2;

/**
 * Flags of an ad request in the search list; DEFAULT asks for nothing special.
 */
public final class SearchFlags {
    public static final SearchFlags DEFAULT = new SearchFlags();

    private SearchFlags() {
    }
}
