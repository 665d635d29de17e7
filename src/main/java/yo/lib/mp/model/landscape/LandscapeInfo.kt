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

    private var manifestOrNull: LandscapeManifest? = null

    /** The landscape's manifest; a new, empty one until one is set. */
    var manifest: LandscapeManifest
        @JvmName("manifestValue")
        get() = manifestOrNull ?: LandscapeManifest().also { manifestOrNull = it; hasManifest = true }
        set(value) {
            manifestOrNull = value
            hasManifest = true
        }

    /** The call form of manifest, which callers also use. */
    fun getManifest(): LandscapeManifest = manifest

    /** True once a manifest was set or read (Java callers read it as a field). */
    @JvmField
    var hasManifest = false

    /** The default view: [ViewInfo.manifest] is the manifest's default view. */
    val defaultView: ViewInfo
        get() = ViewInfo(manifest.defaultView)

    /** Days of the landscape trial used, when it was started (GMT ms, 0 = never), and how. */
    var trialDaysCounter = 0
    var trialTimestamp = 0L
    var isRewardedTrial = false

    fun copy(): LandscapeInfo {
        val c = LandscapeInfo(id)
        c.isNew = isNew
        c.isNotified = isNotified
        manifestOrNull?.let { c.manifest = it.copy() }
        c.trialDaysCounter = trialDaysCounter
        c.trialTimestamp = trialTimestamp
        c.isRewardedTrial = isRewardedTrial
        return c
    }

    class ViewInfo(val manifest: LandscapeViewManifest)

    /** The manifest's per-orientation values; apply() puts the info into the collection. */
    fun getMainInfo(): MainInfo = MainInfo(this)

    class MainInfo(private val info: LandscapeInfo) {
        fun getOrientationInfo(orientation: Int): LandscapeManifest.OrientationInfo =
            info.manifest.getOrientationInfo(orientation)
                ?: LandscapeManifest.OrientationInfo().also { info.manifest.setOrientationInfo(orientation, it) }

        /** The values are read straight from the manifest, so nothing is cached to invalidate. */
        fun invalidateAll() {
        }

        fun apply() = info.apply()
    }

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
