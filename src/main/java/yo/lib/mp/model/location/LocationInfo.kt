package yo.lib.mp.model.location

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import yo.lib.mp.model.location.ServerLocationInfo.Companion.text

/**
 * What the app knows about one location: the server's description ([serverInfo], under
 * "server") and the landscape the user chose for it (under "landscape"). Read with [readJson],
 * written with [writeJson]; [apply] stores it in the collection and the database.
 */
class LocationInfo(serverInfo: ServerLocationInfo?) {
    private var server: ServerLocationInfo? = serverInfo

    val serverInfo: ServerLocationInfo
        get() = server ?: throw IllegalStateException("serverInfo is not read yet")

    val id: String
        get() = serverInfo.id

    var landscapeId: String? = null

    /** True for the location found by geo location rather than chosen by the user. */
    var isAutoDetected: Boolean = false

    val name: String
        get() = serverInfo.name ?: id

    val stationInfo: StationInfo?
        get() = serverInfo.icao?.let { StationInfo(it) }

    val timeZone: Float
        get() = serverInfo.timeZone

    val latitude: Double
        get() = serverInfo.latitude

    val longitude: Double
        get() = serverInfo.longitude

    val earthPosition: astro.EarthPosition
        get() = astro.EarthPosition(latitude, longitude)

    fun findLandscapeId(): String? = landscapeId

    fun formatTitle(): String = name

    fun formatTitleWithSubtitle(): String {
        val path = serverInfo.path ?: return name
        return if (path.isEmpty()) name else "$name ($path)"
    }

    /** Reads the info; false when the JSON has no valid "server" part. */
    fun readJson(json: JsonObject): Boolean {
        val serverJson = json["server"] as? JsonObject ?: return false
        server = try {
            ServerLocationInfo(serverJson)
        } catch (e: IllegalArgumentException) {
            return false
        }
        landscapeId = json.text("landscape")
        isAutoDetected = (json["auto"] as? JsonPrimitive)?.content == "true"
        return true
    }

    fun writeJson(): JsonObject {
        val map = LinkedHashMap<String, JsonElement>()
        landscapeId?.let { map["landscape"] = JsonPrimitive(it) }
        if (isAutoDetected) map["auto"] = JsonPrimitive(true)
        map["server"] = serverInfo.writeJson()
        return JsonObject(map)
    }

    /** Stores the info in the collection and writes it to the database. */
    fun apply() {
        LocationInfoCollection.put(this)
        LocationInfoCollection.save(this)
    }

    override fun toString(): String = writeJson().toString()

    companion object {
        @JvmStatic
        fun parseJsonString(text: String): LocationInfo {
            val info = LocationInfo(null)
            check(info.readJson(Json.parseToJsonElement(text).jsonObject)) { "Bad location info: $text" }
            return info
        }
    }
}
