package rs.lib.mp.json

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads from kotlinx JSON objects.
 */
object JsonHelper {
    /** The text of a primitive value under key; null when absent, JSON null or not a primitive. */
    @JvmStatic
    fun getString(json: JsonObject?, key: String): String? {
        val value = json?.get(key) as? JsonPrimitive ?: return null
        return if (value is JsonNull) null else value.content
    }

    @JvmStatic
    fun toJsonString(json: JsonObject): String = json.toString()
}
