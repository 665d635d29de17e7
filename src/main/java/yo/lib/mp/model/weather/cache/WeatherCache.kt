package yo.lib.mp.model.weather.cache

import app.runtime.AppRuntime
import rs.lib.mp.event.Signal
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import yo.lib.mp.model.weather.WeatherParser
import yo.lib.mp.model.weather.WeatherRequest
import java.io.File

/**
 * Weather records by request (location, current/forecast, provider). A record is made on first
 * use when asked to, filled from its saved answer when [directory] holds one. [save] writes a
 * record's raw answer as a JSON file into [directory] through a task announced on
 * [onSaveTaskLaunch] before it starts. The directory is "weather" in the app's cache folder
 * (none while the app runtime has no Context: then nothing is saved).
 */
class WeatherCache {
    @JvmField
    val onSaveTaskLaunch = Signal<Any?>()

    /** Folder of the saved answers; null keeps the cache in memory only. */
    var directory: File? = AppRuntime.getInstance().context?.let { File(it.cacheDir, "weather") }

    private val records = HashMap<String, WeatherCacheRecord>()

    @Synchronized
    fun getRecord(request: WeatherRequest, create: Boolean): WeatherCacheRecord? {
        records[request.key]?.let { return it }
        if (!create) return null
        val record = if (request.requestId == WeatherRequest.FORECAST) ForecastWeatherRecord(request) else CurrentWeatherRecord(request)
        records[request.key] = record
        readSaved(record)
        return record
    }

    fun save(record: WeatherCacheRecord) {
        val dir = directory ?: return
        val json = record.json ?: return
        val task = SaveTask(File(dir, fileName(record.request)), json)
        onSaveTaskLaunch.dispatch(TaskEvent(TaskEvent.START, task))
        task.start()
    }

    /** Fills [record] from its saved answer; an unreadable file is deleted. */
    private fun readSaved(record: WeatherCacheRecord) {
        val file = File(directory ?: return, fileName(record.request))
        if (!file.isFile) return
        val text = file.readText()
        try {
            WeatherParser.parse(text, record)
            record.json = text
        } catch (e: WeatherParser.WeatherParseException) {
            file.delete()
        }
    }

    /** Forgets every record, saved answers included. */
    @Synchronized
    fun clear() {
        records.clear()
        directory?.listFiles { f -> f.name.endsWith(".json") }?.forEach { it.delete() }
    }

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
