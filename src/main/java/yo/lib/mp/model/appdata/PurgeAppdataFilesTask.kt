package yo.lib.mp.model.appdata

import app.runtime.AppRuntime
import rs.lib.mp.task.Task
import java.io.File

/**
 * Deletes what the app keeps in its "appdata" files folder (data of earlier versions; nothing in
 * use is kept there). A missing folder leaves nothing to do.
 */
class PurgeAppdataFilesTask @JvmOverloads constructor(
    private val directory: File? = AppRuntime.getInstance().context?.let { File(it.filesDir, "appdata") },
) : Task() {
    override fun doRun() {
        directory?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
