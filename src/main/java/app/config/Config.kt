package app.config

/**
 * Process-wide feature switch read by app.prefs.FeatureFlags on every call; off until set.
 */
object Config {
    var isEnabled = false
}
