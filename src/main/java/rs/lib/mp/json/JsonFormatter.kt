package rs.lib.mp.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Writes JSON indented for reading ("null" for none).
 */
object JsonFormatter {
    private val pretty = Json { prettyPrint = true }

    @JvmStatic
    fun format(json: JsonElement?): String =
        if (json == null) "null" else pretty.encodeToString(JsonElement.serializer(), json)

    /** The same for JSON text. */
    @JvmStatic
    fun format(json: String): String = format(Json.parseToJsonElement(json))
}
