package app.collections

/** Array helpers. */
object ArrayUtils {
    /** Whether the array holds a value equal to [value]. */
    fun <T> contains(array: Array<T>, value: T): Boolean = array.contains(value)
}
