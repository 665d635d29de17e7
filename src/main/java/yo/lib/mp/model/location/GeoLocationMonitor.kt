package yo.lib.mp.model.location

import app.location.LocationService
import rs.lib.mp.event.Signal
import yo.lib.mp.model.location.geo.GeoLocationInfo

/**
 * Watches the device's position for the "wherever I am" home. The host hands it the platform's
 * location service; fixes arrive through [onFix] and update the [GeoLocationInfo]. Without a
 * service, or before the first fix, there is no geo location and the fixed home is used.
 */
class GeoLocationMonitor(val info: GeoLocationInfo) {
    var locationService: LocationService? = null
        private set

    @JvmField
    val onServiceChange = Signal<Any?>()

    fun setLocationService(service: LocationService?) {
        if (locationService === service) return
        locationService = service
        onServiceChange.dispatch(service)
    }

    /** A position from the location service; [locationId] is the server location found for it. */
    fun onFix(latitude: Double, longitude: Double, locationId: String?, time: Long) {
        info.latitude = latitude
        info.longitude = longitude
        info.locationId = LocationId.normalizeIdOrNull(locationId)
        info.time = time
        info.apply()
    }
}
