package yo.lib.mp.model.weather.icon

/**
 * Weather icon codes: the index of the icon in the icon set. Precipitation icons are drawn over
 * [PRECIPITATION_CLOUD], a thunderstorm over [THUNDERSTORM_CLOUD]; [UNSUPPORTED] has no icon.
 */
object WeatherIcon {
    const val UNSUPPORTED = 0
    const val CLEAR_DAY = 1
    const val CLEAR_NIGHT = 2
    const val FAIR_DAY = 3
    const val FAIR_NIGHT = 4
    const val PARTLY_CLOUDY_DAY = 5
    const val PARTLY_CLOUDY_NIGHT = 6
    const val MOSTLY_CLOUDY = 7
    const val OVERCAST = 8
    const val LIGHT_RAIN = 9
    const val RAIN = 10
    const val HEAVY_RAIN = 11
    const val LIGHT_SNOW = 12
    const val SNOW = 13
    const val HEAVY_SNOW = 14
    const val HAIL = 15
    const val THUNDERSTORM = 16
    const val PRECIPITATION_CLOUD = 17
    const val THUNDERSTORM_CLOUD = 18

    @JvmStatic
    fun isPrecipitation(code: Int): Boolean = code in LIGHT_RAIN..HAIL
}
