package yo.lib.mp.model.weather

import yo.lib.mp.model.weather.cache.WeatherCache

/**
 * The weather cache of the process and facts about weather providers. [firstHomeProviderIsDefault]
 * (a server setting) tells whether a new home location starts with the default provider.
 */
object WeatherManager {
    @JvmField
    var firstHomeProviderIsDefault = false

    private val cache = WeatherCache()

    private val providerNames = mapOf(
        "stub" to "Stub weather",
        "metar" to "METAR",
        "yrno" to "Yr.no",
        "owm" to "OpenWeatherMap",
        "foreca" to "Foreca",
    )

    @JvmStatic
    fun getCache(): WeatherCache = cache

    /** The provider's name for [requestId] ("current" or "forecast"); the id itself when unknown. */
    @JvmStatic
    fun getProviderName(requestId: String, providerId: String?): String {
        if (providerId == null) return ""
        return providerNames[providerId] ?: providerId
    }

    /** The ids of the known providers, for a provider choice. */
    @JvmStatic
    fun getProviderIds(): List<String> = providerNames.keys.toList()

    @JvmStatic
    fun getShortProviderName(providerId: String?): String {
        if (providerId == null) return ""
        return providerNames[providerId]?.substringBefore(' ') ?: providerId
    }
}
