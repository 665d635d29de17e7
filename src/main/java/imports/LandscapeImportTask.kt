package imports

import rs.lib.mp.task.Task
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeInfoCollection

/**
 * Imports a landscape from a local url (a file or content url): the url becomes the landscape
 * id and its info is registered, so the landscape loader can show it. landscapeId is set when
 * the import has succeeded.
 */
class LandscapeImportTask(val localUrl: String) : Task() {
    var landscapeId: String? = null
        private set

    override fun doStart() {
        if (LandscapeInfoCollection.get(localUrl) == null) {
            LandscapeInfo(localUrl).apply()
        }
        landscapeId = localUrl
        done()
    }
}
