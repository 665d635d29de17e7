/*
 * Immutable value holding two flags from a directory import; equality, hashing and text form are
 * all built from both flags.
 */
package imports;

public final class ImportFromDirResult {
    private final boolean hasAuthorLandscapes;
    private final boolean hasRecentLandscapes;

    public ImportFromDirResult(boolean hasAuthorLandscapes, boolean hasRecentLandscapes) {
        this.hasAuthorLandscapes = hasAuthorLandscapes;
        this.hasRecentLandscapes = hasRecentLandscapes;
    }

    public final boolean getHasAuthorLandscapes() {
        return hasAuthorLandscapes;
    }

    public final boolean getHasRecentLandscapes() {
        return hasRecentLandscapes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check also returns false for null.
        if (!(o instanceof ImportFromDirResult)) {
            return false;
        }
        ImportFromDirResult importFromDirResult = (ImportFromDirResult) o;
        return hasAuthorLandscapes == importFromDirResult.hasAuthorLandscapes && hasRecentLandscapes == importFromDirResult.hasRecentLandscapes;
    }

    @Override
    public int hashCode() {
        // Combines the flags as author * 31 + recent, so (true, false) gives 31, (false, true)
        // gives 1 and (true, true) gives 32; equal values always hash the same.
        int authorHash = hasAuthorLandscapes ? 1 : 0;
        int result = authorHash * 31;
        int recentHash = hasRecentLandscapes ? 1 : 0;
        return result + recentHash;
    }

    @Override
    public String toString() {
        return "ImportFromDirResult(hasAuthorLandscapes=" + hasAuthorLandscapes + ", hasRecentLandscapes=" + hasRecentLandscapes + ")";
    }
}
