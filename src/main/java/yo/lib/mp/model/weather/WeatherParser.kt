package yo.lib.mp.model.weather

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import yo.lib.mp.model.weather.cache.CurrentWeatherRecord
import yo.lib.mp.model.weather.cache.ForecastWeatherRecord
import yo.lib.mp.model.weather.cache.WeatherCacheRecord
import yo.lib.mp.model.yodata.YoNumber

/**
 * Reads the weather server's answer to POST v2/weather. The answer is one JSON object:
 * ```
 * { "request": "current"|"forecast", "locationId": "gn:…", "providerId": "…",
 *   "updateTime": ms, "expireTime": ms, "link": "…",
 *   "current": MOMENT,                                   (current requests)
 *   "intervals": [ {"start": ms, "end": ms, "weather": MOMENT}, … ],   (forecast requests)
 *   "error": "…" }                                       (instead of weather)
 * MOMENT = { "temperature": °C, "feelsLike": °C, "humidity": 0..1, "dewPoint": °C,
 *   "wind": {"speed": m/s, "gusts": m/s, "direction": degrees|"variable"},
 *   "pressure": {"value": hPa, "trend": hPa/h}, "visibility": metres|"unlimited",
 *   "uvIndex": n, "sky": {"clouds": "…", "precipitation": {"mode": "…", "intensity": "…",
 *   "chance": 0..1}} }
 * ```
 * Every part of a MOMENT may be missing: a missing number stays not provided (NaN), a value of
 * the wrong kind is kept as the number's error. An answer with an "error", or without the weather
 * its request asks for, throws [WeatherParseException].
 */
object WeatherParser {

    class WeatherParseException(message: String) : Exception(message)

    /** Reads [text] into [record]; the record is changed only when the whole answer reads. */
    @JvmStatic
    @Throws(WeatherParseException::class)
    fun parse(text: String, record: WeatherCacheRecord) {
        val json = try {
            Json.parseToJsonElement(text) as? JsonObject
        } catch (e: IllegalArgumentException) {
            null
        } ?: throw WeatherParseException("answer is not a JSON object")
        (json["error"] as? JsonPrimitive)?.let { throw WeatherParseException(it.content) }

        val providerId = json.string("providerId")
        val updateTime = json.long("updateTime") ?: 0L
        val expireTime = json.long("expireTime") ?: 0L
        val link = json.string("link")?.let { MomentWeather.WeatherLink(it) }

        when (record) {
            is CurrentWeatherRecord -> {
                val moment = json["current"] as? JsonObject ?: throw WeatherParseException("no current weather")
                val weather = MomentWeather()
                readMoment(moment, weather)
                weather.providerId = providerId
                weather.updateTime = updateTime
                weather.expireTime = expireTime
                weather.link = link
                record.weather = weather
            }
            is ForecastWeatherRecord -> {
                val array = json["intervals"] as? JsonArray ?: throw WeatherParseException("no forecast intervals")
                val intervals = ArrayList<WeatherInterval>()
                for (item in array) {
                    val o = item as? JsonObject ?: throw WeatherParseException("bad interval")
                    val start = o.long("start") ?: throw WeatherParseException("interval without start")
                    val end = o.long("end") ?: throw WeatherParseException("interval without end")
                    val weather = MomentWeather()
                    readMoment(o["weather"] as? JsonObject ?: JsonObject(emptyMap()), weather)
                    weather.providerId = providerId
                    weather.updateTime = updateTime
                    weather.expireTime = expireTime
                    intervals.add(WeatherInterval(start, end, weather))
                }
                record.intervals = intervals.sortedBy { it.start }
            }
        }
        record.providerId = providerId
        record.updateTime = updateTime
        record.expireTime = expireTime
        record.error = null
        record.isWeatherLoaded = true
    }

    /** Reads one MOMENT into [weather]; missing parts stay cleared. */
    @JvmStatic
    fun readMoment(json: JsonObject, weather: MomentWeather) {
        weather.clear()
        readNumber(json["temperature"], weather.temperature)
        readNumber(json["feelsLike"], weather.feelsLikeTemperature)
        readNumber(json["humidity"], weather.humidity)
        readNumber(json["dewPoint"], weather.dewPoint)
        readNumber(json["uvIndex"], weather.ultraVioletIndex)

        (json["wind"] as? JsonObject)?.let { wind ->
            readNumber(wind["speed"], weather.wind.speed)
            readNumber(wind["gusts"], weather.wind.gustsSpeed)
            val direction = wind["direction"] as? JsonPrimitive
            if (direction != null) {
                if (direction.isString && direction.content == "variable") {
                    weather.wind.direction.variable = true
                } else {
                    direction.floatOrNull?.let { weather.wind.direction.value = it }
                }
            }
            weather.wind.error = weather.wind.speed.error
        }
        (json["pressure"] as? JsonObject)?.let { pressure ->
            readNumber(pressure["value"], weather.pressure)
            (pressure["trend"] as? JsonPrimitive)?.floatOrNull?.let { weather.pressure.trend = it }
        }
        val visibility = json["visibility"] as? JsonPrimitive
        if (visibility != null) {
            if (visibility.isString && visibility.content == "unlimited") {
                weather.visibility.setUnlimited(true)
            } else {
                readNumber(visibility, weather.visibility.raw)
                weather.visibility.validate()
            }
        }
        (json["sky"] as? JsonObject)?.let { sky ->
            weather.sky.clouds = sky.string("clouds")
            (sky["precipitation"] as? JsonObject)?.let { p ->
                val precipitation = weather.sky.precipitation
                precipitation.mode = p.string("mode")
                precipitation.intensity = p.string("intensity")
                (p["chance"] as? JsonPrimitive)?.floatOrNull?.let { precipitation.probability = it.coerceIn(0f, 1f) }
            }
        }
        weather.have = true
    }

    private fun readNumber(element: JsonElement?, number: YoNumber) {
        val p = element as? JsonPrimitive ?: return
        val value = if (p.isString) null else p.floatOrNull
        if (value == null) {
            number.error = "not a number: ${p.content}"
        } else {
            number.value = value
        }
    }

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

    private fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull

    internal fun parseObject(text: String): JsonObject = Json.parseToJsonElement(text).jsonObject
}
