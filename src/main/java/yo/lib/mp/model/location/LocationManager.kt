package yo.lib.mp.model.location

import rs.lib.mp.event.Signal
import rs.lib.mp.task.Task
import yo.lib.mp.model.location.geo.GeoLocationInfo
import yo.lib.mp.model.weather.WeatherManager
import yo.lib.mp.model.weather.WeatherRequest

/**
 * The app's locations: which one is selected, what "#home" stands for, and the weather provider
 * chosen per location. "#home" resolves to the geo location when geo location is on and has
 * found a place, else to the fixed home the user chose, else to [DEFAULT_HOME_ID] (the built-in
 * location the load always provides). Changes are made, then [apply] saves them and fires
 * [onChange].
 */
class LocationManager {
    @JvmField
    val repository = LocationRepository()

    @JvmField
    val onChange = Signal<rs.lib.mp.event.Event>()

    private val geoLocationInfo = GeoLocationInfo()
    private val geoLocationMonitor = GeoLocationMonitor(geoLocationInfo)
    private val selectedLocation = Location(this, "selected")
    private var transientWeatherRadiusMeters = 0.0
    private var invalid = false

    fun getGeoLocationInfo(): GeoLocationInfo = geoLocationInfo

    fun getGeoLocationMonitor(): GeoLocationMonitor = geoLocationMonitor

    /** The task that loads the stored locations; the manager applies them when it ends. */
    fun createLoadTask(): Task = LocationManagerLoadTask(this)

    /** The selected location. */
    fun current(): Location = selectedLocation

    val selectedId: String?
        get() = selectedLocation.id

    val mainResolvedId: String?
        get() = selectedLocation.resolvedId

    val mainInfo: LocationInfo?
        get() = selectedLocation.info

    fun getFixedHomeId(): String? = repository.homeId

    fun setFixedHomeId(id: String?) {
        repository.homeId = LocationId.normalizeIdOrNull(id)
        invalidate()
    }

    fun isGeoLocationEnabled(): Boolean = repository.isGeoLocationEnabled

    fun setGeoLocationEnabled(enabled: Boolean) {
        repository.isGeoLocationEnabled = enabled
        invalidate()
    }

    fun resolveHomeId(): String {
        if (isGeoLocationEnabled()) {
            geoLocationInfo.locationId?.let { return it }
        }
        return repository.homeId ?: DEFAULT_HOME_ID
    }

    /**
     * The info of the built-in default location; when the collection lacks it (nothing loaded
     * yet) it is put there from the load task's built-in data.
     */
    fun requireDefaultHomeInfo(): LocationInfo {
        LocationInfoCollection.getOrNull(DEFAULT_HOME_ID)?.let { return it }
        LocationManagerLoadTask(this).addLocationInfos(HashMap())
        return LocationInfoCollection.get(DEFAULT_HOME_ID)
    }

    /** The location id [id] stands for: "#home" resolved, other ids normalized. */
    fun resolveId(id: String?): String? {
        val normalized = LocationId.normalizeIdOrNull(id) ?: return null
        return if (normalized == LocationId.HOME) resolveHomeId() else normalized
    }

    /** The city of [id]: the district's city for a district, the location itself otherwise. */
    fun resolveCityIdOrNull(id: String?): String? {
        val resolved = resolveId(id) ?: return null
        val info = LocationInfoCollection.getOrNull(resolved) ?: return resolved
        val server = info.serverInfo
        return if (server.isDistrict) LocationId.normalizeIdOrNull(server.cityId) else resolved
    }

    /**
     * Selects [id] and loads its weather; [reload] true asks the server even when the cache holds
     * weather that has not expired.
     */
    fun selectLocation(id: String, reload: Boolean) {
        selectedLocation.select(id, reload)
        onChange.dispatch(null)
    }

    /** The provider the user chose for [id] and [requestId], or null for the server's default. */
    fun findSelectedProviderId(id: String?, requestId: String): String? {
        val resolved = resolveId(id) ?: return null
        return repository.getProviderId(resolved, requestId)
    }

    /** The provider that serves [id]: the chosen one, else the one that answered last. */
    fun resolveProviderId(id: String?, requestId: String): String? {
        findSelectedProviderId(id, requestId)?.let { return it }
        val request = createWeatherRequest(id ?: return null, requestId)
        return WeatherManager.getCache().getRecord(request, false)?.providerId
    }

    fun selectProvider(id: String, requestId: String, providerId: String?) {
        val resolved = resolveId(id) ?: return
        repository.setProviderId(resolved, requestId, providerId)
        invalidate()
    }

    fun createWeatherRequest(id: String, requestId: String): WeatherRequest {
        val resolved = resolveId(id) ?: throw IllegalArgumentException("Bad location id: $id")
        val request = WeatherRequest(resolved, requestId)
        request.providerId = repository.getProviderId(resolved, requestId)
        return request
    }

    fun setTransientWeatherRadiusMeters(meters: Double) {
        transientWeatherRadiusMeters = meters
    }

    fun getTransientWeatherRadiusMeters(): Double = transientWeatherRadiusMeters

    /** Sets the landscape of the selected location. */
    fun mainSelectLandscape(landscapeId: String?) {
        val info = selectedLocation.info ?: return
        info.landscapeId = landscapeId
        info.apply()
        invalidate()
        apply()
    }

    fun invalidate() {
        invalid = true
    }

    /** Saves the changes made since the last apply, re-resolves the selected location, fires [onChange]. */
    fun apply() {
        if (invalid) {
            invalid = false
            repository.save()
        }
        selectedLocation.refresh()
        onChange.dispatch(null)
    }

    companion object {
        /** The built-in location (Oxford) that is always in the collection. */
        const val DEFAULT_HOME_ID = "gn:2640729"
    }
}
