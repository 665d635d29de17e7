/*
 * Mutable pair of landscape flags, both false until set; unlike ImportFromDirResult it has no
 * equals or hashCode, so instances compare by identity.
 */
package landscapes;

public final class LandscapeFlags {
    private boolean hasAuthorLandscapes;
    private boolean hasRecentLandscapes;

    public final boolean getHasAuthorLandscapes() {
        return this.hasAuthorLandscapes;
    }

    public final boolean getHasRecentLandscapes() {
        return this.hasRecentLandscapes;
    }

    public final void setHasAuthorLandscapes(boolean hasAuthorLandscapes) {
        this.hasAuthorLandscapes = hasAuthorLandscapes;
    }

    public final void setHasRecentLandscapes(boolean hasRecentLandscapes) {
        this.hasRecentLandscapes = hasRecentLandscapes;
    }
}
