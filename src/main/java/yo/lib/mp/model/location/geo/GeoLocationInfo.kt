package yo.lib.mp.model.location.geo

import rs.lib.mp.event.Signal

/**
 * The last place the device's location service reported: coordinates (NaN until a fix), the
 * server location id found for them (null until then), and the landscape chosen for "wherever I
 * am". [apply] announces changes on [onChange].
 */
class GeoLocationInfo {
    var latitude: Double = Double.NaN
    var longitude: Double = Double.NaN
    var locationId: String? = null
    var landscape: String? = null
    /** GMT milliseconds of the fix; 0 when there is none. */
    var time: Long = 0L

    @JvmField
    val onChange = Signal<Any?>()

    fun hasFix(): Boolean = !latitude.isNaN() && !longitude.isNaN()

    fun apply() {
        onChange.dispatch(null)
    }
}
