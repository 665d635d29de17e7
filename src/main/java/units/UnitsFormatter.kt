package units

import kotlin.math.roundToInt

/**
 * Formats weather values in the units shown: wind speed in m/s, rounded to whole units.
 * formatValue gives the number (with the unit when asked; empty for no value), unitName the unit's id.
 */
class UnitsFormatter private constructor() {
    private val units = mapOf("wind_speed" to "m/s")

    fun unitName(aspect: String): String? = units[aspect]

    companion object {
        private val instance = UnitsFormatter()

        @JvmStatic
        fun instance(): UnitsFormatter = instance

        @JvmStatic
        fun formatValue(aspect: String, value: Float, withUnit: Boolean): String {
            if (value.isNaN()) return ""
            val text = value.roundToInt().toString()
            val unit = instance.unitName(aspect) ?: return text
            return if (withUnit) "$text $unit" else text
        }
    }
}
