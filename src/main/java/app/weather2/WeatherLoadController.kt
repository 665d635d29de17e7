/*
 * Tracks current-weather loads per location id and answers per-id questions from the weather
 * cache. loadWeather registers a WeatherLoadTask in loadTasks and runs it on a TaskQueue that is
 * created on demand and dropped when it finishes. Each finish reaches handleTaskFinished, which
 * dispatches updateSignal for ids still tracked. getWeather, hasError and isLoading only read
 * loadTasks and the cache, while cancelLoading, removeFinished and dispose shrink loadTasks and
 * detach listeners.
 */
package app.weather2

import app.model2.BuildFlags
import logging.Log2
import app.time.TimeFormat
import astro.SunCalculator
import profiling.Profiler
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import rs.lib.mp.task.TaskEvent
import rs.lib.mp.task.TaskQueue
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.LocationInfo
import yo.lib.mp.model.location.LocationInfoCollection
import yo.lib.mp.model.location.LocationManager
import yo.lib.mp.model.ui.WeatherIconPicker
import yo.lib.mp.model.weather.WeatherLoadTask
import yo.lib.mp.model.weather.WeatherManager
import yo.lib.mp.model.weather.WeatherUtil
import yo.lib.mp.model.weather.cache.CurrentWeatherRecord
import yo.lib.mp.model.weather.cache.WeatherCacheRecord

class WeatherLoadController {
    private var queue: TaskQueue? = null

    /** Dispatched with the location id when a tracked weather load finishes */
    val updateSignal = Signal<String>()
    /**
     * At most one task per id; an entry stays after its task finishes until something removes it.
     */
    private val loadTasks: MutableMap<String, WeatherLoadTask> = HashMap()
    private val iconPicker = WeatherIconPicker()
    private val sunCalculator by lazy { SunCalculator() }

    private val locationManager: LocationManager
        get() {
            return YoModel.locationManager
        }

    /**
     * Clearing the field makes the next loadWeather start a new queue.
     */
    private val queueFinishListener = EventListener<Event> { _: Event? ->
        this.queue = null
        Unit
    }

    /**
     * True when the sun is below the horizon, e.g. elevation -3.0 gives true and 0.0 gives false;
     * setTime must come before the read on the shared calculator.
     */
    private fun isNight(time: Long, info: LocationInfo): Boolean {
        val sunCalculator = this.sunCalculator
        sunCalculator.setTime(time)
        return sunCalculator.getSunPosition(info.earthPosition).elevation < 0.0
    }

    private fun handleTaskFinished(task: WeatherLoadTask) {
        Profiler.trace()
        val locationId = task.request.locationId
        val isSuccess = task.isSuccess
        // Finishes of ids no longer tracked are dropped.
        if (this.loadTasks.containsKey(locationId)) {
            this.updateSignal.dispatch(locationId)
        }
    }

    /**
     * Only loadWeather attaches this, and only to WeatherLoadTasks, so the cast holds; other
     * events throw.
     */
    private val taskFinishListener = EventListener<Event> { event: Event? ->
        if (event !is TaskEvent) {
            throw IllegalStateException("Check failed.")
        }
        val task = event.getTask() ?: throw IllegalStateException("Required value was null.")
        handleTaskFinished(task as WeatherLoadTask)
    }


    /**
     * Detaches and clears state; the tasks and the queue are not cancelled here.
     */
    fun dispose() {
        updateSignal.removeAll()
        for ((_, task) in loadTasks) {
            task.onFinishSignal.remove(taskFinishListener)
        }
        loadTasks.clear()
        queue?.let { queue ->
            queue.onFinishSignal.remove(queueFinishListener)
            this.queue = null
        }
    }

    /**
    This method does not start weather load
     */
    fun getWeather(locationId: String): WeatherState? {
        Profiler.trace()
        // Null when there is no cached record, no weather yet, or an unknown location id.
        val record = getCachedRecord(locationId) ?: return null
        if (!record.isWeatherLoaded) {
            return null
        }
        // A "current" request is expected to yield a CurrentWeatherRecord.
        val currentWeatherCacheRecord = record as CurrentWeatherRecord
        val momentWeather = currentWeatherCacheRecord.weather
        val formatTemperature = WeatherUtil.formatTemperature(momentWeather, false)
        val info = LocationInfoCollection.getOrNull(locationId) ?: return null
        val night = isNight(TimeFormat.getCurrentTime(), info)
        val iconIndex = iconPicker.pickForDayTime(momentWeather, night)
        return WeatherState(formatTemperature, iconIndex, currentWeatherCacheRecord.isUpdated)
    }

    fun hasError(locationId: String): Boolean {
        Profiler.trace()
        val task = loadTasks[locationId] ?: return false
        // A failed finish is an error; otherwise the cache decides, so even a running task reports
        // true when its record has an error or no weather.
        if (task.isFinished) {
            if (!task.isSuccess) {
                return true
            }
        }
        val cacheRecord = getCachedRecord(locationId) ?: return false
        return cacheRecord.error != null || !cacheRecord.isWeatherLoaded
    }

    fun isLoading(locationId: String): Boolean {
        Profiler.trace()
        val task = loadTasks[locationId] ?: return false
        return !task.isFinished
    }

    fun loadWeather(locationId: String) {
        Profiler.trace()
        // Debug builds fail on a repeat id; other builds return on the next line.
        check(!BuildFlags.isDebug || !loadTasks.containsKey(locationId)) { "Already loaded" }
        if (loadTasks.containsKey(locationId)) return // already loading

        Log2.info("WeatherLoadController", "loadWeather: $locationId")
        val request = locationManager.createWeatherRequest(locationId, "current")
        request.manual = true
        request.clientItem = "favoriteLocations"

        val task = WeatherLoadTask(request)
        task.onFinishSignal.add(taskFinishListener)
        loadTasks.put(locationId, task)

        // A new queue starts only after its first task is added.
        val queue = this.queue ?: TaskQueue(3)
        queue.add(task)
        if (this.queue == null) {
            queue.onFinishSignal.once(queueFinishListener)
            this.queue = queue
            queue.start()
        }
    }

    fun cancelLoading(locationId: String) {
        Profiler.trace()
        // Stops tracking only: the task stays queued, but updateSignal no longer fires for it, and
        // isLoading and hasError return false.
        val task = loadTasks[locationId] ?: return
        task.onFinishSignal.remove(taskFinishListener)
        loadTasks.remove(locationId)
    }

    /**
     * Keeps unfinished tasks and finished ones whose record is updated without error, and drops
     * the rest, removing through the iterator while walking the map.
     */
    fun removeFinished() {
        val iterator = loadTasks.entries.iterator()
        while (iterator.hasNext()) {
            val (locationId, task) = iterator.next()
            if (!task.isFinished) continue
            if (hasError(locationId)) {
                iterator.remove()
                continue
            }

            val cacheRecord = getCachedRecord(locationId)
            if (cacheRecord?.isUpdated == true) continue
            iterator.remove()
        }
    }

    private fun getCachedRecord(locationId: String): WeatherCacheRecord? {
        val request = locationManager.createWeatherRequest(locationId, "current")
        return WeatherManager.getCache().getRecord(request, false)
    }
}
