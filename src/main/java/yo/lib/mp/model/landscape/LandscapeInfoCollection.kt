package yo.lib.mp.model.landscape

/**
 * Landscape infos by id, and how the native ones are loaded: [loadNativeLandscapeInfos], set by
 * the host, is run once before the first lookup.
 */
object LandscapeInfoCollection {
    @JvmField
    var loadNativeLandscapeInfos: (() -> Unit)? = null

    private val infos = LinkedHashMap<String, LandscapeInfo>()
    private var nativeLoaded = false

    @JvmStatic
    fun get(id: String?): LandscapeInfo? {
        if (id == null) return null
        loadNative()
        synchronized(infos) { return infos[id] }
    }

    @JvmStatic
    fun put(info: LandscapeInfo) {
        synchronized(infos) { infos[info.id] = info }
    }

    /** Forgets the info of a landscape (one the user removed). */
    @JvmStatic
    fun remove(id: String) {
        synchronized(infos) { infos.remove(id) }
    }

    @JvmStatic
    fun getIds(): List<String> {
        loadNative()
        return synchronized(infos) { ArrayList(infos.keys) }
    }

    @Synchronized
    private fun loadNative() {
        if (nativeLoaded) return
        val load = loadNativeLandscapeInfos ?: return
        nativeLoaded = true
        load()
    }
}
