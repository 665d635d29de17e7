package yo.lib.mp.model.yodata

/**
 * A number from the weather data that may be missing: [value] is NaN until one is provided, and
 * [error] tells why a provided value could not be read.
 */
open class YoNumber {
    var value: Float = Float.NaN
    var error: String? = null

    /** The value, or 0 when it is missing. */
    val safeValue: Float
        get() = if (value.isNaN()) 0f else value

    fun isNan(): Boolean = value.isNaN()

    fun isProvided(): Boolean = !value.isNaN()

    open fun clear() {
        value = Float.NaN
        error = null
    }

    override fun toString(): String = if (error != null) "error=$error" else value.toString()
}
