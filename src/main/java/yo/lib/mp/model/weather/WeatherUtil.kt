package yo.lib.mp.model.weather

import i18n.Localizer
import units.AspectRegistry
import units.UnitSystemRegistry
import yo.lib.mp.model.yodata.YoNumber
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * Texts of weather values: temperatures in the current unit system's unit (Celsius or
 * Fahrenheit), the others in metric units: hPa, metres per second and kilometres. A value that is missing formats as "?". Words go through the Localizer.
 */
object WeatherUtil {
    private val COMPASS = arrayOf("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW")
    private val COMPASS_LONG = arrayOf(
        "North", "North-northeast", "Northeast", "East-northeast", "East", "East-southeast", "Southeast", "South-southeast",
        "South", "South-southwest", "Southwest", "West-southwest", "West", "West-northwest", "Northwest", "North-northwest",
    )

    /** The temperature of [weather], e.g. "5°", "+5°" with [showSign], "5°C" ("41°F") with [showUnit]. */
    @JvmStatic
    @JvmOverloads
    fun formatTemperature(weather: MomentWeather, showUnit: Boolean, showSign: Boolean = false): String =
        formatTemperature(weather, weather.temperature, showUnit, showSign)

    /** A temperature of [weather] other than the air's (e.g. water). */
    @JvmStatic
    fun formatTemperature(weather: MomentWeather, temperature: YoNumber, showUnit: Boolean, showSign: Boolean): String {
        if (!weather.have || temperature.isNan()) return "?"
        val unit = UnitSystemRegistry.getCurrent().getUnit("temperature")
        val degrees = AspectRegistry.getInstance().convert("temperature", unit, temperature.value.toDouble()).roundToInt()
        val sign = if (showSign && degrees > 0) "+" else ""
        return sign + degrees + "°" + if (showUnit) unit.uppercase() else ""
    }

    @JvmStatic
    fun formatFeelsLike(weather: MomentWeather): String =
        Localizer.translate("Feels like") + " " + formatTemperature(weather, weather.feelsLikeTemperature, false, false)

    @JvmStatic
    fun formatDewPoint(weather: MomentWeather): String =
        Localizer.translate("Dew point") + " " + formatTemperature(weather, weather.dewPoint, false, false)

    /** Relative humidity as a percentage, e.g. 0.81 gives "81%". */
    @JvmStatic
    fun formatHumidity(weather: MomentWeather): String {
        val h = weather.humidity
        if (!weather.have || h.isNan()) return "?"
        return (h.value * 100).roundToInt().toString() + "%"
    }

    @JvmStatic
    fun formatPressureValue(weather: MomentWeather): String {
        val p = weather.pressure
        if (!weather.have || p.isNan()) return "?"
        return p.value.roundToInt().toString() + " " + Localizer.translate("hPa")
    }

    /** Visibility in kilometres (one decimal below 10 km), or "Unlimited". */
    @JvmStatic
    fun formatVisibility(weather: MomentWeather): String {
        val v = weather.visibility
        if (v.isUnlimited) return Localizer.translate("Unlimited")
        val metres = v.resolveDistance()
        if (!weather.have || metres.isNaN()) return "?"
        val km = metres / 1000f
        val text = if (km < 10f) String.format(Locale.US, "%.1f", km) else km.roundToInt().toString()
        return text + " " + Localizer.translate("km")
    }

    /**
     * Compass direction the wind blows from: "NE"; [long] gives "Northeast". [translate] passes
     * the text through the Localizer.
     */
    @JvmStatic
    fun formatWindDirection(degrees: Float, translate: Boolean, long: Boolean): String {
        if (degrees.isNaN()) return "?"
        val index = (((degrees % 360f + 360f) % 360f) / 22.5f).roundToInt() % 16
        val text = if (long) COMPASS_LONG[index] else COMPASS[index]
        return if (translate) Localizer.translate(text) else text
    }

    /** "Updated 14:05" in the location's time zone ([timeZone] hours from GMT). */
    @JvmStatic
    fun formatUpdateTime(weather: MomentWeather, timeZone: Float): String? {
        if (weather.updateTime == 0L) return null
        val format = java.text.SimpleDateFormat("HH:mm", Locale.US)
        val zone = TimeZone.getTimeZone("GMT")
        zone.rawOffset = (timeZone * 60 * 60 * 1000).roundToInt()
        format.timeZone = zone
        return Localizer.translate("Updated") + " " + format.format(java.util.Date(weather.updateTime))
    }

    /** Sky and precipitation in words, e.g. "Overcast, light rain"; empty without weather. */
    @JvmStatic
    fun formatDescription(weather: MomentWeather): String? {
        if (!weather.have) return ""
        val parts = ArrayList<String>()
        when (weather.sky.clouds) {
            "clear" -> parts.add("Clear")
            "fair" -> parts.add("Fair")
            "partlyCloudy" -> parts.add("Partly cloudy")
            "mostlyCloudy" -> parts.add("Mostly cloudy")
            "overcast" -> parts.add("Overcast")
        }
        val p = weather.sky.precipitation
        val mode = p.mode
        if (mode != null && mode != "no") {
            val intensity = when (p.intensity) {
                "light" -> "light "
                "heavy" -> "heavy "
                else -> ""
            }
            parts.add(intensity + mode)
        }
        if (parts.isEmpty()) return ""
        return parts.joinToString(", ") { Localizer.translate(it) }.replaceFirstChar { it.uppercase() }
    }
}
