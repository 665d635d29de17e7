package yo.lib.mp.model.location

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import yo.lib.mp.model.database.MpOptionsDatabaseAccess

/**
 * The location choices kept across launches: the fixed home id (null = none chosen), whether
 * the home follows geo location, the user's location list and the weather provider chosen per
 * location and request ("current"/"forecast"). Stored as JSON under the "location" key of the
 * options database; each write runs as a task announced on the write-transaction signals.
 */
class LocationRepository {
    /** True when no location was stored yet (set by the load). */
    var isFirstLaunch = false

    var homeId: String? = null
    var isGeoLocationEnabled = false
    val locationIds = ArrayList<String>()
    private val providers = HashMap<String, String>()

    private val writeTransactions = WriteTransactions()

    /** Announces each write task: its onStartSignal fires with the task's start event. */
    class WriteTransactions {
        @JvmField
        val onStartSignal = Signal<Event>()
    }

    fun getWriteTransactionTask(): WriteTransactions = writeTransactions

    fun getProviderId(locationId: String, requestId: String): String? = providers["$locationId/$requestId"]

    fun setProviderId(locationId: String, requestId: String, providerId: String?) {
        if (providerId == null) providers.remove("$locationId/$requestId") else providers["$locationId/$requestId"] = providerId
    }

    fun readJson(json: JsonElement?) {
        val o = json as? JsonObject
        homeId = LocationId.normalizeIdOrNull((o?.get("homeId") as? JsonPrimitive)?.takeIf { it.isString }?.content)
        isGeoLocationEnabled = (o?.get("geoLocationEnabled") as? JsonPrimitive)?.content == "true"
        locationIds.clear()
        (o?.get("locations") as? JsonArray)?.forEach { e ->
            LocationId.normalizeIdOrNull((e as? JsonPrimitive)?.content)?.let { locationIds.add(it) }
        }
        providers.clear()
        (o?.get("providers") as? JsonObject)?.forEach { (key, value) ->
            (value as? JsonPrimitive)?.let { providers[key] = it.content }
        }
    }

    fun writeJson(): JsonObject {
        val map = LinkedHashMap<String, JsonElement>()
        homeId?.let { map["homeId"] = JsonPrimitive(it) }
        map["geoLocationEnabled"] = JsonPrimitive(isGeoLocationEnabled)
        map["locations"] = JsonArray(locationIds.map { JsonPrimitive(it) })
        map["providers"] = JsonObject(providers.mapValues { JsonPrimitive(it.value) })
        return JsonObject(map)
    }

    fun formatJson(): String = writeJson().toString()

    /** Writes the repository to the database. */
    fun save() {
        val task = WriteTask(formatJson())
        task.onStartSignal.add { e -> writeTransactions.onStartSignal.dispatch(e) }
        task.start()
    }

    private class WriteTask(private val json: String) : Task() {
        override fun doStart() {
            MpOptionsDatabaseAccess.db.transaction(false) {
                MpOptionsDatabaseAccess.db.options().updateField(KEY, json)
            }
            done()
        }
    }

    companion object {
        const val KEY = "location"
    }
}
