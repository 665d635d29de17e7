package yo.lib.mp.model.options

/**
 * Options of the main screen's head-up display. Java reads `UiOptions.hud`, Kotlin
 * `UiOptions.Hud`: the same node.
 */
object UiOptions : OptionsNode("ui") {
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
