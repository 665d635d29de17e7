package app.query

import kotlinx.serialization.json.JsonObject

/**
 * Parameters of a server query, sent as one JSON object. Subclasses add their fields to the
 * object this base gives, which holds none.
 */
open class QueryParams {
    open fun toJsonObject(): JsonObject = JsonObject(emptyMap())
}
