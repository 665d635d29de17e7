package yo.lib.mp.model;

/**
 * Build version facts. RELEASE is set by the host before anything reads it; a non-release build
 * runs with debug flags on.
 */
public final class Version {
    public static boolean RELEASE = false;

    private Version() {
    }
}
