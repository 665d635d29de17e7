package yo.lib.mp.model.weather.cache

import rs.lib.mp.event.Signal
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import yo.lib.mp.model.weather.WeatherRequest
import java.io.File

/**
 * Weather records by request (location, current/forecast, provider). A record is made on first
 * use when asked to. [save] writes a record's raw answer as a JSON file into [directory] (when
 * one is set) through a task announced on [onSaveTaskLaunch] before it starts.
 */
class WeatherCache {
    @JvmField
    val onSaveTaskLaunch = Signal<Any?>()

    /** Folder of the saved answers; null keeps the cache in memory only. */
    var directory: File? = null

    private val records = HashMap<String, WeatherCacheRecord>()

    @Synchronized
    fun getRecord(request: WeatherRequest, create: Boolean): WeatherCacheRecord? {
        records[request.key]?.let { return it }
        if (!create) return null
        val record = if (request.requestId == WeatherRequest.FORECAST) ForecastWeatherRecord(request) else CurrentWeatherRecord(request)
        records[request.key] = record
        return record
    }

    fun save(record: WeatherCacheRecord) {
        val dir = directory ?: return
        val json = record.json ?: return
        val task = SaveTask(File(dir, fileName(record.request)), json)
        onSaveTaskLaunch.dispatch(TaskEvent(TaskEvent.START, task))
        task.start()
    }

    @Synchronized
    fun clear() = records.clear()

    private class SaveTask(private val file: File, private val json: String) : Task() {
        override fun doStart() {
            file.parentFile?.mkdirs()
            file.writeText(json)
            done()
        }
    }

    companion object {
        fun fileName(request: WeatherRequest): String =
            request.key.replace(Regex("[^A-Za-z0-9_.-]"), "_") + ".json"
    }
}
