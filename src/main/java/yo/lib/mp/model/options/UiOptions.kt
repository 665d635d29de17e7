package yo.lib.mp.model.options

/**
 * Options of the main screen's head-up display. Java reads `UiOptions.hud`, Kotlin
 * `UiOptions.Hud`: the same node.
 */
object UiOptions : OptionsNode("ui") {
    /** Weather values the user chose to show (weather settings); all shown by default. */
    var isWaterTemperatureVisible: Boolean
        get() = getBoolean("waterTemperatureVisible", true)
        set(value) = setBoolean("waterTemperatureVisible", value)
    var isUvIndexVisible: Boolean
        get() = getBoolean("uvIndexVisible", true)
        set(value) = setBoolean("uvIndexVisible", value)
    var isRainChanceVisible: Boolean
        get() = getBoolean("rainChanceVisible", true)
        set(value) = setBoolean("rainChanceVisible", value)

    @JvmField
    val hud = child(HudOptions())

    @Suppress("PropertyName")
    val Hud: HudOptions
        get() = hud

    class HudOptions : OptionsNode("hud") {
        @JvmField
        val inspector = child(VisibilityOptions("inspector"))

        fun isVisible(): Boolean = getBoolean("visible", true)
        fun setVisible(value: Boolean) = setBoolean("visible", value)
    }

    class VisibilityOptions(name: String) : OptionsNode(name) {
        var isVisible: Boolean
            get() = getBoolean("visible", true)
            set(value) = setBoolean("visible", value)
    }
}
