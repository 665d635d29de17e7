package rs.lib.mp.event

/**
 * A value that tells its listeners of each change: setting [value] to something not equal to the
 * current one stores it and dispatches it; setting an equal value does nothing.
 */
open class ObservableValue<T>(initial: T) : Signal<T>() {
    var value: T = initial
        set(v) {
            if (field == v) return
            field = v
            dispatch(v)
        }

    /** Observer spellings of view models' callers: Kotlin functions told of each change. */
    fun observe(observer: (T) -> Unit) = on(observer)

    fun removeObserver(observer: (T) -> Unit) = off(observer)

    fun hasObserver(observer: (T) -> Unit): Boolean = isSubscribed(observer)

    @JvmName("addListenerFunction")
    fun addListener(listener: (T) -> Unit) = on(listener)

    @JvmName("removeListenerFunction")
    fun removeListener(listener: (T) -> Unit) = off(listener)
}
