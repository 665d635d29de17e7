package yo.lib.mp.model.ui

import yo.lib.mp.model.weather.MomentWeather
import yo.lib.mp.model.weather.icon.WeatherIcon

/**
 * Picks the weather icon for a moment's weather: precipitation first (by kind and intensity),
 * then cloudiness, with day and night variants for the clearer skies. Weather not read yet has
 * no icon.
 */
class WeatherIconPicker {
    fun pickForDayTime(weather: MomentWeather, isNight: Boolean): Int {
        if (!weather.have) return WeatherIcon.UNSUPPORTED
        val p = weather.sky.precipitation
        val heavy = p.intensity == "heavy"
        val light = p.intensity == "light"
        when (p.mode) {
            "rain" -> return if (heavy) WeatherIcon.HEAVY_RAIN else if (light) WeatherIcon.LIGHT_RAIN else WeatherIcon.RAIN
            "snow" -> return if (heavy) WeatherIcon.HEAVY_SNOW else if (light) WeatherIcon.LIGHT_SNOW else WeatherIcon.SNOW
            "hail" -> return WeatherIcon.HAIL
            "thunderstorm" -> return WeatherIcon.THUNDERSTORM
        }
        return when (weather.sky.clouds) {
            "clear" -> if (isNight) WeatherIcon.CLEAR_NIGHT else WeatherIcon.CLEAR_DAY
            "fair" -> if (isNight) WeatherIcon.FAIR_NIGHT else WeatherIcon.FAIR_DAY
            "partlyCloudy" -> if (isNight) WeatherIcon.PARTLY_CLOUDY_NIGHT else WeatherIcon.PARTLY_CLOUDY_DAY
            "mostlyCloudy" -> WeatherIcon.MOSTLY_CLOUDY
            "overcast" -> WeatherIcon.OVERCAST
            else -> WeatherIcon.UNSUPPORTED
        }
    }
}
