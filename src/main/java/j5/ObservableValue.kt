package j5

import rs.lib.mp.event.Signal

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
}
