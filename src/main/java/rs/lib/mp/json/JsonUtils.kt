package rs.lib.mp.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * kotlinx JSON helpers: parse text, put values into a map that becomes a JsonObject, and
 * normalize text (parsed and written back compact, so layout whitespace goes).
 */
object JsonUtils {
    @JvmStatic
    fun parse(text: String): JsonElement = Json.parseToJsonElement(text)

    @JvmStatic
    fun normalize(text: String): String = parse(text).toString()

    @JvmStatic
    fun putString(map: MutableMap<String, JsonElement>, key: String, value: String?) {
        map[key] = JsonPrimitive(value)
    }

    @JvmStatic
    fun putInt(map: MutableMap<String, JsonElement>, key: String, value: Int) {
        map[key] = JsonPrimitive(value)
    }
}
