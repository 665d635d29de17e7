package yo.lib.mp.model.location

import rs.lib.mp.event.Signal
import yo.lib.mp.model.database.MpOptionsDatabaseAccess

/**
 * All location infos the app knows, by normalized location id. [get] requires the info to be
 * there; [getOrNull] answers null for unknown ids. [onChange] fires with the id of each info
 * put.
 */
object LocationInfoCollection {
    private val infos = LinkedHashMap<String, LocationInfo>()

    @JvmField
    val onChange = Signal<String>()

    @JvmStatic
    fun get(id: String?): LocationInfo {
        return getOrNull(id) ?: throw IllegalStateException("LocationInfo not found: $id")
    }

    @JvmStatic
    fun getOrNull(id: String?): LocationInfo? {
        val normalized = LocationId.normalizeIdOrNull(id) ?: return null
        synchronized(infos) { return infos[normalized] }
    }

    @JvmStatic
    fun put(info: LocationInfo) {
        synchronized(infos) { infos[info.id] = info }
        onChange.dispatch(info.id)
    }

    /** A copy of the ids held, safe to iterate while the collection changes. */
    @JvmStatic
    fun cloneCollectedIds(): Set<String> = synchronized(infos) { LinkedHashSet(infos.keys) }

    internal fun save(info: LocationInfo) {
        MpOptionsDatabaseAccess.db.locations().updateField(info.id, info.writeJson().toString())
    }

    /** Forgets every info (the database is left as it is). */
    @JvmStatic
    fun clear() = synchronized(infos) { infos.clear() }

    override fun toString(): String = synchronized(infos) { infos.values.joinToString("\n") { "${it.id} ${it.name}" } }
}
