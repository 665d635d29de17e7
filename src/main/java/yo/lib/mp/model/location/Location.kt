package yo.lib.mp.model.location

import app.model2.Runnable2
import rs.lib.mp.event.Signal

/**
 * A place the app shows: [id] is what was selected (a location id or the "#home" alias),
 * [resolvedId] the location id it stands for now. Selecting updates the ids, fires [onChange]
 * and loads the weather of the resolved location, current and forecast.
 */
class Location(private val locationManager: LocationManager, val name: String) {
    var id: String? = null
        private set

    var resolvedId: String? = null
        private set

    @JvmField
    val weather = LocationWeather(this)

    @JvmField
    val onChange = Signal<Any?>()

    private var disposed = false

    fun getLocationManager(): LocationManager = locationManager

    val mainId: String?
        get() = id

    val mainResolvedId: String?
        get() = resolvedId

    val info: LocationInfo?
        get() = LocationInfoCollection.getOrNull(resolvedId)

    val mainInfo: LocationInfo?
        get() = info

    /** The info of the location's city (a district's city, else the location's own). */
    fun resolveCityInfo(): LocationInfo? = LocationInfoCollection.getOrNull(locationManager.resolveCityIdOrNull(resolvedId))

    /** True while nothing real is selected (no resolved location). */
    val isStubLocation: Boolean
        get() = resolvedId == null

    /** True when the home follows the device position and this location is the home. */
    fun isMainGeoLocation(): Boolean = id == LocationId.HOME && locationManager.isGeoLocationEnabled()

    /** The spelling the location widget reads for [isMainGeoLocation]. */
    val isGeoLocation: Boolean
        get() = isMainGeoLocation()

    fun select(id: String, callback: Runnable2?) {
        select(id)
        callback?.run()
    }

    fun select(id: String) = select(id, false)

    /**
     * Selects [id]. A new selection loads its weather; [reload] true also reloads an unchanged
     * one, from the server even when the cache holds weather that has not expired.
     */
    fun select(id: String, reload: Boolean) {
        check(!disposed) { "Location disposed" }
        val normalized = LocationId.normalizeId(id)
        val resolved = locationManager.resolveId(normalized)
        if (normalized == this.id && resolved == resolvedId) {
            if (reload) {
                weather.cancel()
                weather.load(true)
            }
            return
        }
        weather.cancel()
        this.id = normalized
        resolvedId = resolved
        weather.current.update()
        weather.forecast.update()
        onChange.dispatch(null)
        weather.load(reload)
    }

    /** Resolves the id again (the home may have moved) and reselects when it changed. */
    fun refresh() {
        val id = id ?: return
        if (locationManager.resolveId(id) != resolvedId) {
            this.id = null
            select(id)
        }
    }

    fun dispose() {
        weather.cancel()
        onChange.removeAll()
        disposed = true
    }

    override fun toString(): String = "Location($name, id=$id, resolvedId=$resolvedId)"
}
