package yo.lib.mp.model.options

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * One section of the options tree: a map of JSON values under string keys, with sub-sections
 * stored as nested objects. A value that was never set reads as its default; writing the default
 * stores it explicitly. Reading replaces every value of the section and its children.
 */
open class OptionsNode(val name: String) {
    private val values = LinkedHashMap<String, JsonElement>()
    private val children = LinkedHashMap<String, OptionsNode>()

    protected fun <T : OptionsNode> child(node: T): T {
        children[node.name] = node
        return node
    }

    protected fun getBoolean(key: String, default: Boolean = false): Boolean =
        (values[key] as? JsonPrimitive)?.booleanOrNull ?: default

    protected fun setBoolean(key: String, value: Boolean) {
        values[key] = JsonPrimitive(value)
    }

    protected fun getLong(key: String, default: Long = 0L): Long =
        (values[key] as? JsonPrimitive)?.longOrNull ?: default

    protected fun setLong(key: String, value: Long) {
        values[key] = JsonPrimitive(value)
    }

    protected fun getInt(key: String, default: Int = 0): Int = getLong(key, default.toLong()).toInt()

    protected fun setInt(key: String, value: Int) = setLong(key, value.toLong())

    protected fun getFloat(key: String, default: Float = 0f): Float =
        (values[key] as? JsonPrimitive)?.doubleOrNull?.toFloat() ?: default

    protected fun setFloat(key: String, value: Float) {
        values[key] = JsonPrimitive(value)
    }

    protected fun getString(key: String): String? {
        val p = values[key] as? JsonPrimitive ?: return null
        return if (p is JsonNull || !p.isString) null else p.content
    }

    protected fun setString(key: String, value: String?) {
        if (value == null) values.remove(key) else values[key] = JsonPrimitive(value)
    }

    open fun readJson(json: JsonObject?) {
        values.clear()
        for ((key, value) in json ?: JsonObject(emptyMap())) {
            val node = children[key]
            if (node == null) values[key] = value
        }
        for ((key, node) in children) {
            node.readJson(json?.get(key) as? JsonObject)
        }
    }

    open fun writeJson(): JsonObject {
        val map = LinkedHashMap<String, JsonElement>(values)
        for ((key, node) in children) {
            map[key] = node.writeJson()
        }
        return JsonObject(map)
    }
}

/** A guide that may be shown again later: whether to show it and when it was last shown. */
class GuideOptions(name: String) : OptionsNode(name) {
    var toShow: Boolean
        get() = getBoolean("toShow", true)
        set(value) = setBoolean("toShow", value)
    var timestamp: Long
        get() = getLong("timestamp")
        set(value) = setLong("timestamp", value)
}

/** A feature that can be switched on and off. */
class SwitchOptions(name: String, private val default: Boolean) : OptionsNode(name) {
    var isEnabled: Boolean
        get() = getBoolean("enabled", default)
        set(value) = setBoolean("enabled", value)
}
