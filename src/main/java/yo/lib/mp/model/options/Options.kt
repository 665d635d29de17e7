package yo.lib.mp.model.options

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import rs.lib.mp.event.Signal
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import yo.lib.mp.model.database.MpOptionsDatabaseAccess

/**
 * The root of the options tree: general, debug, sound, ui and user-weather options plus the
 * general settings and the units, stored as one JSON document under the "options" key of the options
 * database. [apply] announces a change on [onChange] and saves; each save task is announced on
 * [onSaveTaskLaunch] before it runs. [loadTask], when the host sets one, replaces the default
 * load (reading the stored document).
 */
open class Options {
    @JvmField
    val onChange = Signal<rs.lib.mp.event.Event>()

    @JvmField
    val onSaveTaskLaunch = Signal<Any?>()

    @JvmField
    var loadTask: Task? = null

    private val nodes: List<OptionsNode>
        get() = listOf(GeneralOptions, DebugOptions, SoundOptions, UiOptions, UserWeatherOptions, GeneralSettings, UnitOptions)

    /** The task that loads the options: the host's [loadTask], else a read of the stored document. */
    fun createLoadTask(): Task = loadTask ?: LoadTask(this)

    fun readJson(text: String?) {
        val json = if (text.isNullOrBlank()) null else Json.parseToJsonElement(text).jsonObject
        for (node in nodes) {
            node.readJson(json?.get(node.name) as? JsonObject)
        }
    }

    fun writeJson(): String {
        return JsonObject(nodes.associate { it.name to it.writeJson() }).toString()
    }

    /** Reads the stored document; no stored document leaves every option at its default. */
    fun load() {
        readJson(MpOptionsDatabaseAccess.db.options().get(KEY).executeAsOneOrNull()?.json)
    }

    fun save() {
        val task = SaveTask(writeJson())
        onSaveTaskLaunch.dispatch(TaskEvent(TaskEvent.START, task))
        task.start()
    }

    fun apply() {
        onChange.dispatch(null)
        save()
    }

    private class LoadTask(private val options: Options) : Task() {
        override fun doStart() {
            options.load()
            done()
        }
    }

    private class SaveTask(private val json: String) : Task() {
        override fun doStart() {
            MpOptionsDatabaseAccess.db.options().updateField(KEY, json)
            done()
        }
    }

    companion object {
        const val KEY = "options"
    }
}
