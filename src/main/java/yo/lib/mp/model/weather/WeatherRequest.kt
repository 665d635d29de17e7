package yo.lib.mp.model.weather

/**
 * A request for weather of one location: [requestId] is "current" or "forecast". [providerId]
 * null means the server's default provider. [ignoreLocalCache] true fetches from the server even
 * when the cache holds weather that has not expired. [manual] marks a load the user asked for,
 * [clientItem] the part of the app that asked.
 */
class WeatherRequest(val locationId: String, val requestId: String) {
    var providerId: String? = null
    var ignoreLocalCache = true
    var manual = false
    var clientItem: String? = null

    /** The cache key of the request. */
    val key: String
        get() = "$locationId/$requestId/${providerId ?: ""}"

    override fun toString(): String = "WeatherRequest($key)"

    companion object {
        const val CURRENT = "current"
        const val FORECAST = "forecast"
    }
}
