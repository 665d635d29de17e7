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

    private var delta: Delta? = null

    fun findLandscapeId(): String? = landscapeId

    /** The info of this location's city: the city's for a district whose city is known, else this. */
    fun resolveCityInfo(): LocationInfo = serverInfo.cityId?.let { LocationInfoCollection.getOrNull(it) } ?: this

    /** The record of what changed since the last [apply], made on first request; [apply] clears it. */
    fun requestDelta(): Delta = delta ?: Delta().also { delta = it }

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
        delta = null
        LocationInfoCollection.put(this)
        LocationInfoCollection.save(this)
    }

    /** What changed in a location info: [all] for the whole location. */
    class Delta {
        var all = false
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
