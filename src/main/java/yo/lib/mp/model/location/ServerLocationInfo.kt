package yo.lib.mp.model.location

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A location as the location server describes it: id, name, place path, coordinates, time zone
 * ("+hh:mm" offset), season map and the weather station (ICAO). A district names its city in
 * "city_id"; a location without one is a city itself.
 */
class ServerLocationInfo(json: JsonObject) {
    val id: String = LocationId.normalizeId(json.text("id"))
    val name: String? = json.text("name")
    val path: String? = json.text("path")
    val latitude: Double = json.text("latitude")?.toDoubleOrNull() ?: Double.NaN
    val longitude: Double = json.text("longitude")?.toDoubleOrNull() ?: Double.NaN
    val timeZoneText: String? = json.text("e_time_zone")
    val seasonMap: String? = json.text("season_map")
    val icao: String? = json.text("icao")
    val cityId: String? = json.text("city_id")
    val isDistrict: Boolean = cityId != null
    private val source = json

    /** Offset from GMT in hours, e.g. "01:00" gives 1 and "-03:30" gives -3.5; 0 when unknown. */
    val timeZone: Float
        get() {
            val s = timeZoneText ?: return 0f
            val negative = s.startsWith("-")
            val parts = s.trimStart('-', '+').split(":")
            val hours = parts[0].toFloatOrNull() ?: return 0f
            val minutes = parts.getOrNull(1)?.toFloatOrNull() ?: 0f
            val value = hours + minutes / 60f
            return if (negative) -value else value
        }

    fun writeJson(): JsonObject = source

    companion object {
        internal fun JsonObject.text(key: String): String? {
            val p = this[key] as? JsonPrimitive ?: return null
            return if (p.isString || p.content != "null") p.content else null
        }
    }
}
