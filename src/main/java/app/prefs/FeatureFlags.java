/*
 * Singleton whose isEnabled reports Config.INSTANCE.isEnabled as of each call.
 */
package app.prefs;

import app.config.Config;

public final class FeatureFlags {

    public static final FeatureFlags INSTANCE = new FeatureFlags();

    private FeatureFlags() {
    }

    public final boolean isEnabled() {
        return Config.INSTANCE.isEnabled();
    }
}
