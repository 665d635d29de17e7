package yo.lib.mp.model.landscape

/**
 * What the app knows about one landscape, by its id. Ids tell the kind: a URL on the landscape
 * server is remote, "file://" a local (user-made) landscape, "content://" one picked from the
 * device, and anything else a native landscape shipped with the app.
 */
class LandscapeInfo(val id: String) {
    /** True for landscapes the user has not opened yet. */
    var isNew = false

    /** True once a new-landscapes notification told of this landscape. */
    var isNotified = false

    /** Puts the info into the collection. */
    fun apply() {
        LandscapeInfoCollection.put(this)
    }

    override fun toString(): String = "LandscapeInfo($id)"

    companion object {
        @JvmStatic
        fun isRemote(id: String?): Boolean = LandscapeServer.isLandscapeUrl(id)

        @JvmStatic
        fun isLocal(id: String?): Boolean = id != null && id.startsWith("file://")

        @JvmStatic
        fun isContentUrl(id: String?): Boolean = id != null && id.startsWith("content://")

        @JvmStatic
        fun isNative(id: String?): Boolean = id != null && !isRemote(id) && !isLocal(id) && !isContentUrl(id)
    }
}
