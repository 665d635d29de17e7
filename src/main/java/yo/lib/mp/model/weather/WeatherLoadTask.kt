package yo.lib.mp.model.weather

import app.model2.Platform
import app.network.WeatherServiceFactory
import rs.lib.mp.RsError
import rs.lib.mp.task.TaskEvent
import rs.lib.mp.task.ThreadedTask
import yo.lib.mp.model.location.LocationInfoCollection
import yo.lib.mp.model.server.LocationServer
import yo.lib.mp.model.weather.cache.WeatherCacheRecord
import java.io.IOException

/**
 * Loads the weather of one request into the weather cache. When local cache use is allowed and
 * the cached weather is loaded and not expired, the task ends at once. Otherwise it posts the
 * request to the weather server (POST v2/weather, form fields: request, location, lat, lon,
 * time, and provider/client when known) on the background thread, reads the answer with
 * [WeatherParser] on the task's thread, stores it in the cache record and saves it. A failed
 * load leaves the record's weather as it was, sets the record's error and ends with an error.
 */
class WeatherLoadTask(val request: WeatherRequest) : ThreadedTask(Platform.getBackgroundThreadController()) {
    val record: WeatherCacheRecord = WeatherManager.getCache().getRecord(request, true)!!

    override fun doStart() {
        if (!request.ignoreLocalCache && record.isWeatherLoaded && !record.isExpired()) {
            done()
            return
        }
        super.doStart()
    }

    /** Form fields of the request. */
    fun createParams(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params["request"] = request.requestId
        params["location"] = request.locationId
        LocationInfoCollection.getOrNull(request.locationId)?.let { info ->
            params["lat"] = info.latitude.toString()
            params["lon"] = info.longitude.toString()
        }
        params["time"] = System.currentTimeMillis().toString()
        request.providerId?.let { params["provider"] = it }
        LocationServer.getClientId()?.let { params["client"] = it }
        return params
    }

    override fun run(): Any {
        val response = try {
            WeatherServiceFactory.create().fetchWeather(createParams()).execute()
        } catch (e: IOException) {
            throw IllegalStateException("weather request failed: ${e.message}", e)
        }
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            throw IllegalStateException("weather server answered ${response.code()}")
        }
        return body.use { it.string() }
    }

    override fun doFinish(e: TaskEvent) {
        super.doFinish(e)
        val error = getError()
        if (error != null) {
            record.error = error.message
            return
        }
        val text = result as? String ?: return
        try {
            WeatherParser.parse(text, record)
        } catch (ex: WeatherParser.WeatherParseException) {
            record.error = ex.message
            setError(RsError("weather", "Weather error", ex.message))
            return
        }
        record.json = text
        record.loadTime = System.currentTimeMillis()
        WeatherManager.getCache().save(record)
    }

    override fun toString(): String = "WeatherLoadTask($request)"
}
