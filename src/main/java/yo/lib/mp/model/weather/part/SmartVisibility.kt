package yo.lib.mp.model.weather.part

import yo.lib.mp.model.yodata.YoNumber

/**
 * Visibility in metres. [raw] holds the reported distance; unlimited visibility has no distance.
 * [resolveDistance] gives the distance to show (NaN when unknown or unlimited).
 */
class SmartVisibility {
    @JvmField
    val raw = Raw()
    var isUnlimited: Boolean = false
        private set

    fun setUnlimited(value: Boolean) {
        isUnlimited = value
        if (value) raw.clear()
    }

    fun resolveDistance(): Float = if (isUnlimited) Float.NaN else raw.value

    /** Drops a distance that cannot be a visibility (negative). */
    fun validate() {
        if (!raw.value.isNaN() && raw.value < 0f) raw.clear()
    }

    fun clear() {
        isUnlimited = false
        raw.clear()
    }

    class Raw : YoNumber() {
        fun setDistance(distance: Float) {
            value = distance
        }
    }

    override fun toString(): String = if (isUnlimited) "unlimited" else raw.toString()
}
