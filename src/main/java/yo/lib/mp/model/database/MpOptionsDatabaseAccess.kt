package yo.lib.mp.model.database

import android.database.sqlite.SQLiteDatabase
import app.runtime.AppRuntime
import java.io.File

/**
 * Holds the one options database of the process. It is opened on first use: in the file set in
 * [databaseFile], else in "options.db" of the app's database folder, or in memory while the app
 * runtime has no Context (then nothing is kept across processes).
 */
object MpOptionsDatabaseAccess {
    @JvmStatic
    var databaseFile: File? = null

    private var instance: OptionsDatabase? = null
    private var driver: AndroidSqlDriver? = null

    @JvmStatic
    val db: OptionsDatabase
        @Synchronized get() {
            instance?.let { return it }
            val file = databaseFile ?: AppRuntime.getInstance().context?.getDatabasePath("options.db")
            val sqlite = if (file == null) {
                SQLiteDatabase.create(null)
            } else {
                file.parentFile?.mkdirs()
                SQLiteDatabase.openOrCreateDatabase(file, null)
            }
            val newDriver = AndroidSqlDriver(sqlite)
            driver = newDriver
            return OptionsDatabase(newDriver).also { instance = it }
        }

    /** Closes the database; the next use opens it again. */
    @JvmStatic
    @Synchronized
    fun close() {
        driver?.close()
        driver = null
        instance = null
    }
}
