package rs.lib.mp.event

/**
 * An event source: listeners are added, and each dispatch calls every listener present when the
 * dispatch began, in the order they were added. A listener added during a dispatch is first
 * called by the next dispatch; one removed during a dispatch is not called any more. A listener
 * added with addOnce is removed before its one call. Adding the same listener twice keeps one entry.
 * Listeners may be added and removed from any thread (the lock guards the list, not the calls).
 * Several spellings of each operation are kept because callers use them all. Kotlin functions
 * (method references such as this::onChange) are kept as themselves, so unsubscribe/off with the
 * same reference removes them; Java sees those overloads as subscribeFunction/unsubscribeFunction.
 */
open class Signal<T> {
    private class Entry<T>(val listener: EventListener<in T>, val once: Boolean)

    private class FunctionListener<T>(val function: (T) -> Unit) : EventListener<T> {
        override fun onEvent(event: T) = function(event)
        override fun equals(other: Any?) = other is FunctionListener<*> && other.function == function
        override fun hashCode() = function.hashCode()
    }

    private val entries = ArrayList<Entry<T>>()

    constructor()

    /** The arguments are accepted for the callers that pass them; the signal behaves as Signal(). */
    constructor(async: Boolean, maxListeners: Int, owner: Any?)

    private fun indexOf(listener: Any): Int = entries.indexOfFirst { it.listener == listener }

    private fun put(listener: EventListener<in T>, once: Boolean) = synchronized(entries) {
        if (indexOf(listener) == -1) entries.add(Entry(listener, once))
    }

    fun add(listener: EventListener<in T>) = put(listener, false)

    fun addOnce(listener: EventListener<in T>) = put(listener, true)

    fun remove(listener: EventListener<in T>) = synchronized(entries) {
        val i = indexOf(listener)
        if (i != -1) entries.removeAt(i)
    }

    fun has(listener: EventListener<in T>): Boolean = synchronized(entries) { indexOf(listener) != -1 }

    fun hasListeners(): Boolean = entries.isNotEmpty()

    fun removeAll() = synchronized(entries) { entries.clear() }

    fun dispatch(value: T?) {
        if (entries.isEmpty()) return
        for (entry in synchronized(entries) { ArrayList(entries) }) {
            val present = synchronized(entries) {
                val i = entries.indexOf(entry)
                if (i != -1 && entry.once) entries.removeAt(i)
                i != -1
            }
            if (!present) continue
            @Suppress("UNCHECKED_CAST")
            entry.listener.onEvent(value as T)
        }
    }

    fun dispatch() = dispatch(null)

    // Other spellings callers use for the same operations.

    fun addListener(listener: EventListener<in T>) = add(listener)

    fun subscribe(listener: EventListener<in T>) = add(listener)

    @JvmName("subscribeFunction")
    fun subscribe(function: (T) -> Unit) = add(FunctionListener(function))

    fun once(listener: EventListener<in T>) = addOnce(listener)

    fun addOnceListener(listener: EventListener<in T>) = addOnce(listener)

    fun removeListener(listener: EventListener<in T>) = remove(listener)

    fun unsubscribe(listener: EventListener<in T>) = remove(listener)

    @JvmName("unsubscribeFunction")
    fun unsubscribe(function: (T) -> Unit) = remove(FunctionListener(function))

    fun clear() = removeAll()

    fun clearListeners() = removeAll()

    fun fire(value: T?) = dispatch(value)

    fun fire() = dispatch(null)

    fun fireWith(value: T?) = dispatch(value)

    fun onNext(value: T?) = dispatch(value)

    fun set(value: T?) = dispatch(value)

    fun onEvent(value: T?) = dispatch(value)

    fun on(function: (T) -> Unit) = add(FunctionListener(function))

    fun off(function: (T) -> Unit) = remove(FunctionListener(function))

    fun isSubscribed(function: (T) -> Unit): Boolean = has(FunctionListener(function))
}
