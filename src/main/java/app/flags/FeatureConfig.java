package app.flags;

/**
 * Switch for the optional features; the host turns it on.
 */
public final class FeatureConfig {
    public static boolean enabled;

    private FeatureConfig() {
    }
}
