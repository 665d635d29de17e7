/*
 * Debug screen switches kept in the "debug" options node, each property reading and writing its
 * own key through the node's getters and setters. Parallax settings sit in a child node named
 * "parallax".
 */
package yo.lib.mp.model.options

/**
 * Options of the debug screen. locationServiceId, when set, overrides the store's location
 * service.
 */
object DebugOptions : OptionsNode("debug") {
    @JvmField
    val parallax = child(ParallaxOptions())

    var isDebugMode: Boolean
        get() = getBoolean("debugMode")
        set(value) = setBoolean("debugMode", value)
    var isTomorrowVisible: Boolean
        get() = getBoolean("tomorrowVisible")
        set(value) = setBoolean("tomorrowVisible", value)
    var isNanoMonitorVisible: Boolean
        get() = getBoolean("nanoMonitorVisible")
        set(value) = setBoolean("nanoMonitorVisible", value)
    var isFpsCounterVisible: Boolean
        get() = getBoolean("fpsCounterVisible")
        set(value) = setBoolean("fpsCounterVisible", value)
    var isPanelVisible: Boolean
        get() = getBoolean("panelVisible")
        set(value) = setBoolean("panelVisible", value)
    var isVisibilityVisible: Boolean
        get() = getBoolean("visibilityVisible")
        set(value) = setBoolean("visibilityVisible", value)
    var isLandscapesLockingDisabled: Boolean
        get() = getBoolean("landscapesLockingDisabled")
        set(value) = setBoolean("landscapesLockingDisabled", value)
    var isSplashAdsDisabled: Boolean
        get() = getBoolean("splashAdsDisabled")
        set(value) = setBoolean("splashAdsDisabled", value)
    /**
     * Reads 0 when nothing is stored under the key.
     */
    var minHoursToFillScreen: Int
        get() = getInt("minHoursToFillScreen", 0)
        set(value) = setInt("minHoursToFillScreen", value)
    var locationServiceId: String?
        get() = getString("locationServiceId")
        set(value) = setString("locationServiceId", value)

    /**
     * Its "panelVisible" key belongs to the "parallax" node, so it is stored apart from the debug
     * node's own "panelVisible" used by isPanelVisible above.
     */
    class ParallaxOptions : OptionsNode("parallax") {
        var isPanelVisible: Boolean
            get() = getBoolean("panelVisible")
            set(value) = setBoolean("panelVisible", value)
    }
}
