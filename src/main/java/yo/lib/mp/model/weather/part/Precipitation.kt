package yo.lib.mp.model.weather.part

/**
 * Precipitation: [mode] is "no", "rain", "snow" or "hail" (null when not reported), [intensity]
 * "light", "regular" or "heavy", and [probability] the chance as a fraction from 0 to 1 (NaN
 * when not reported).
 */
class Precipitation {
    @JvmField
    var mode: String? = null

    @JvmField
    var intensity: String? = null

    @JvmField
    var probability: Float = Float.NaN

    /** True when anything about precipitation was reported. */
    fun have(): Boolean = mode != null || !probability.isNaN()

    fun clear() {
        mode = null
        intensity = null
        probability = Float.NaN
    }

    override fun toString(): String = "mode=$mode, intensity=$intensity, probability=$probability"
}
