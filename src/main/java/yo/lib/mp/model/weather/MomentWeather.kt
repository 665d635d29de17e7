package yo.lib.mp.model.weather

import rs.lib.mp.event.Signal
import yo.lib.mp.model.weather.part.Precipitation
import yo.lib.mp.model.weather.part.SmartVisibility
import yo.lib.mp.model.weather.part.Wind
import yo.lib.mp.model.yodata.YoNumber

/**
 * Weather at one moment: temperature and feels-like (degrees Celsius), wind, pressure (hPa,
 * with its trend), relative humidity (0..1), dew point, visibility, sky and precipitation, and
 * where it came from ([providerId], [updateTime], [link]). [have] is false until weather was
 * read. Changes are made, then [invalidate] marks them and [apply] announces them on [onChange].
 */
class MomentWeather {
    @JvmField val temperature = YoNumber()
    @JvmField val feelsLikeTemperature = YoNumber()
    @JvmField val wind = Wind()
    @JvmField val pressure = Pressure()
    @JvmField val humidity = YoNumber()
    @JvmField val dewPoint = YoNumber()
    @JvmField val visibility = SmartVisibility()
    @JvmField val sky = Sky()
    @JvmField val ultraVioletIndex = YoNumber()
    @JvmField val water = Water()

    @JvmField var have = false
    @JvmField var providerId: String? = null
    /** GMT milliseconds of the observation or forecast; 0 when unknown. */
    @JvmField var updateTime = 0L
    /** GMT milliseconds after which the weather is out of date; 0 = never. */
    @JvmField var expireTime = 0L
    @JvmField var link: WeatherLink? = null
    /** True when the weather is another provider's, standing in for the chosen one. */
    @JvmField var isSubstituted = false

    @JvmField val onChange = Signal<Any?>()
    private var invalid = false

    fun isExpired(): Boolean = expireTime != 0L && System.currentTimeMillis() > expireTime

    fun isSnowy(): Boolean = sky.precipitation.mode == "snow"

    fun invalidate() {
        invalid = true
    }

    fun apply() {
        if (!invalid) return
        invalid = false
        onChange.dispatch(null)
    }

    fun clear() {
        temperature.clear(); feelsLikeTemperature.clear(); wind.clear(); pressure.clear(); humidity.clear()
        dewPoint.clear(); visibility.clear(); sky.clear(); ultraVioletIndex.clear(); water.swimmingTemperature.clear()
        have = false; providerId = null; updateTime = 0L; expireTime = 0L; link = null; isSubstituted = false
    }

    override fun toString(): String =
        "t=$temperature, feels=$feelsLikeTemperature, wind=($wind), p=$pressure, h=$humidity, dew=$dewPoint, " +
            "vis=$visibility, sky=($sky), provider=$providerId, update=$updateTime"

    /** Pressure with its trend in hPa per hour (NaN when unknown). */
    class Pressure : YoNumber() {
        var trend: Float = Float.NaN

        override fun clear() {
            super.clear()
            trend = Float.NaN
        }
    }

    /** Sky: cloudiness ("clear", "fair", "partlyCloudy", "mostlyCloudy", "overcast") and precipitation. */
    class Sky {
        @JvmField var clouds: String? = null
        @JvmField val precipitation = Precipitation()

        fun clear() {
            clouds = null
            precipitation.clear()
        }

        override fun toString(): String = "clouds=$clouds, $precipitation"
    }

    class Water {
        val swimmingTemperature = YoNumber()
    }

    /** A page about the weather at its provider. */
    class WeatherLink(val url: String)
}
