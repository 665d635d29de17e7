package json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** Converts JSON text into kotlinx JSON trees; text that is not a JSON object throws. */
object JsonConverter {
    @JvmStatic
    fun toJsonObject(text: String): JsonObject = Json.parseToJsonElement(text).jsonObject
}
