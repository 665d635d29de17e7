/*
 * Keeps the current weather and the forecast of one location, each as a Part that loads through
 * its own WeatherLoadTask and then re-reads the weather cache. load and cancel pass straight to
 * both parts. A part starts no load while its own task is still running or while the location has
 * no resolved id. When a task finishes, only the part's latest task counts: the part forgets it,
 * reads the cache record for the resolved id and the chosen provider through update, and then
 * dispatches onChange with its request id.
 */
package yo.lib.mp.model.location

import app.time.DateRange
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal
import rs.lib.mp.task.BaseTask
import rs.lib.mp.task.TaskEvent
import yo.lib.mp.model.weather.MomentWeather
import yo.lib.mp.model.weather.WeatherInterval
import yo.lib.mp.model.weather.WeatherLoadTask
import yo.lib.mp.model.weather.WeatherManager
import yo.lib.mp.model.weather.WeatherRequest
import yo.lib.mp.model.weather.cache.CurrentWeatherRecord
import yo.lib.mp.model.weather.cache.ForecastWeatherRecord

/**
 * The weather of a [Location]: its current weather and its forecast, each read from the weather
 * cache for the location's resolved id. [load] starts a load of both from the server (a load
 * already running is kept); when a load ends, the part reads the cache again and [onChange]
 * fires.
 */
class LocationWeather(private val location: Location) {
    @JvmField
    val current = Current()

    @JvmField
    val forecast = Forecast()

    @JvmField
    val onChange = Signal<Any?>()

    fun load(ignoreLocalCache: Boolean) {
        current.load(ignoreLocalCache)
        forecast.load(ignoreLocalCache)
    }

    fun cancel() {
        current.cancel()
        forecast.cancel()
    }

    abstract inner class Part(val requestId: String) {
        var loadTask: WeatherLoadTask? = null
            private set

        /** A request for this part of the location's weather, with the provider chosen for it. */
        fun createRequest(): WeatherRequest {
            val locationId = location.resolvedId ?: throw IllegalStateException("Location not selected")
            val request = WeatherRequest(locationId, requestId)
            request.providerId = location.getLocationManager().findSelectedProviderId(locationId, requestId)
            return request
        }

        /**
         * True only while a task is held and not yet finished; with no task (never loaded,
         * finished or cancelled) it is false.
         */
        fun isLoading(): Boolean = loadTask?.isFinished == false

        fun load(ignoreLocalCache: Boolean) {
            // Without a resolved id createRequest would throw, so the load is skipped; a running
            // task is kept, not replaced, so repeated calls start no second load.
            if (location.resolvedId == null || isLoading()) return
            val request = createRequest()
            request.ignoreLocalCache = ignoreLocalCache
            val task = WeatherLoadTask(request)
            loadTask = task
            // The listener and loadTask are both set before start, so a task that finishes inside
            // start still passes the identity check in onLoadFinish.
            task.onFinishSignal.add { e: Event -> onLoadFinish((e as TaskEvent).task) }
            task.start()
        }

        fun cancel() {
            val task = loadTask ?: return
            // loadTask is cleared before cancelling, so any finish signal from the cancelled task
            // fails the identity check in onLoadFinish and triggers no update.
            loadTask = null
            task.cancel()
        }

        private fun onLoadFinish(task: BaseTask) {
            // Drops the finish of a task that was cancelled or is no longer this part's task.
            if (task !== loadTask) return
            loadTask = null
            update()
            onChange.dispatch(requestId)
        }

        abstract fun update()
    }

    inner class Current : Part(WeatherRequest.CURRENT) {
        @JvmField
        var weather = MomentWeather()
        var error: String? = null

        override fun update() {
            val id = location.resolvedId ?: return
            val record = WeatherManager.getCache().getRecord(WeatherRequest(id, requestId).also {
                it.providerId = location.getLocationManager().findSelectedProviderId(id, requestId)
            }, false) as? CurrentWeatherRecord
            // Without a record, or with one whose weather is not loaded, the weather is an empty
            // MomentWeather; the error is still read from any record found.
            weather = record?.takeIf { it.isWeatherLoaded }?.weather ?: MomentWeather()
            error = record?.error
        }
    }

    inner class Forecast : Part(WeatherRequest.FORECAST) {
        var intervals: List<WeatherInterval> = emptyList()
        var error: String? = null

        override fun update() {
            val id = location.resolvedId ?: return
            val record = WeatherManager.getCache().getRecord(WeatherRequest(id, requestId).also {
                it.providerId = location.getLocationManager().findSelectedProviderId(id, requestId)
            }, false) as? ForecastWeatherRecord
            intervals = record?.takeIf { it.isWeatherLoaded }?.intervals ?: emptyList()
            error = record?.error
        }

        /**
         * The first listed interval holding the time; null when the time lies outside every
         * interval or there is no forecast.
         */
        fun findInterval(time: Long): WeatherInterval? = intervals.firstOrNull { it.contains(time) }

        /** GMT span the forecast covers, or null without a forecast. */
        fun getLongTermGmtRange(): DateRange? {
            if (intervals.isEmpty()) return null
            // The range runs from the first listed interval's start to the last one's end.
            return DateRange(intervals.first().start, intervals.last().end)
        }
    }
}
