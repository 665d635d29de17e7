package yo.lib.mp.model.weather.cache

import yo.lib.mp.model.weather.WeatherRequest

/**
 * The cached answer to one weather request. [isWeatherLoaded] becomes true with the first answer
 * read; [isUpdated] is true while the weather is fresh (read in this process and not expired).
 * [error] holds the last load error, cleared by the next good answer. [json] is the raw answer.
 */
abstract class WeatherCacheRecord(val request: WeatherRequest) {
    var isWeatherLoaded = false
    var providerId: String? = null
    var updateTime = 0L
    var expireTime = 0L
    var error: String? = null
    var json: String? = null
    var loadTime = 0L

    val isUpdated: Boolean
        get() = isWeatherLoaded && loadTime != 0L && !isExpired()

    fun isExpired(): Boolean = expireTime != 0L && System.currentTimeMillis() > expireTime
}
