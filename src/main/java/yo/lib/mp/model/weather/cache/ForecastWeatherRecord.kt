package yo.lib.mp.model.weather.cache

import yo.lib.mp.model.weather.WeatherInterval
import yo.lib.mp.model.weather.WeatherRequest

/** The cached forecast of a location: intervals in time order. */
class ForecastWeatherRecord(request: WeatherRequest) : WeatherCacheRecord(request) {
    var intervals: List<WeatherInterval> = emptyList()

    /** The interval holding [time], or null beyond the forecast. */
    fun findInterval(time: Long): WeatherInterval? = intervals.firstOrNull { it.contains(time) }
}
