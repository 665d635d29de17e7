package yo.lib.mp.model.weather.cache

import yo.lib.mp.model.weather.MomentWeather
import yo.lib.mp.model.weather.WeatherRequest

/** The cached current weather of a location. */
class CurrentWeatherRecord(request: WeatherRequest) : WeatherCacheRecord(request) {
    var weather = MomentWeather()
}
