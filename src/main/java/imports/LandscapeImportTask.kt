package imports

import android.net.Uri
import app.model2.Platform
import app.runtime.AppRuntime
import core.HouseLine
import rs.lib.mp.RsError
import rs.lib.mp.task.Task
import yo.lib.mp.model.landscape.LandscapeInfo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Imports a landscape file from a local url (a file or content url): the file is a zip of a
 * photo landscape's folder (manifest.json, photo.jpg, mask.png ...), unpacked on the background
 * thread into a new folder of the landscape folder ("import_" and the time); its files keep
 * their names only. The landscape id is that folder's file url, set, and the info registered,
 * when the import has succeeded. A file that can't be read, or holds no manifest.json, fails the
 * task and leaves no folder.
 */
class LandscapeImportTask(val localUrl: String) : Task() {
    var landscapeId: String? = null
        private set

    override fun doStart() {
        val dir = File(HouseLine.landscapesDir(), "import_" + System.currentTimeMillis())
        Platform.getBackgroundThreadController().post {
            val failure = try {
                unpack(dir)
                null
            } catch (e: Exception) {
                dir.deleteRecursively()
                e
            }
            Platform.getMainThreadController().post {
                if (!isCancelled) {
                    if (failure != null) {
                        errorFinish(RsError("error", "Landscape import failed", failure.message))
                    } else {
                        val id = "file://" + dir.absolutePath
                        LandscapeInfo(id).apply()
                        landscapeId = id
                        done()
                    }
                }
            }
        }
    }

    private fun unpack(dir: File) {
        val resolver = AppRuntime.getInstance().context.contentResolver
        val input = resolver.openInputStream(Uri.parse(localUrl)) ?: throw IOException("no file at $localUrl")
        if (!dir.mkdirs()) {
            input.close()
            throw IOException("cannot make $dir")
        }
        ZipInputStream(input).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    FileOutputStream(File(dir, File(entry.name).name)).use { out -> zip.copyTo(out) }
                }
                entry = zip.nextEntry
            }
        }
        if (!File(dir, "manifest.json").isFile) throw IOException("not a landscape file: $localUrl")
    }
}
