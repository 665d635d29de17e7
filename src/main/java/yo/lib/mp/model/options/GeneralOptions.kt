/*
 * Keeps the user's general choices as one section named "general" of the options tree, and reads
 * and writes them in memory. Each property reads its own key, with a default for keys never set,
 * and child() registers each nested section so that reading and writing the JSON nests it under
 * its name. Feature flags and offer schedules sit in private sections and are reached only through
 * the static helpers. Changes stay in memory until Options.apply or save writes the whole
 * document.
 */
package yo.lib.mp.model.options

/**
 * General user options: guides and offers seen, tutorial state, time correction, landscape
 * choices. Offer schedules are counted in app sessions; -1 means "never offer again".
 */
object GeneralOptions : OptionsNode("general") {
    /**
     * The switch starts enabled: until set, it reads true from its "enabled" key.
     */
    val haveFun = child(SwitchOptions("haveFun", true))
    val backgroundLocationDisabledGuide = child(GuideOptions("backgroundLocationDisabledGuide"))
    val alarmNotificationDisabledGuide = child(GuideOptions("alarmNotificationDisabledGuide"))
    val authoredLandscapesAndroidQMigrationGuide = child(GuideOptions("authoredLandscapesAndroidQMigrationGuide"))
    val appUpdate = child(AppUpdateOptions())
    val seenLandscapes = child(SeenLandscapes())
    /**
     * Holds one boolean per feature id, and an id never marked reads as not seen.
     */
    private val features = child(FlagSet("featuresSeen"))
    /**
     * Holds both numbers of every offer under keys built from the offer id, for example
     * "rate.next" and "rate.delta" for the id "rate".
     */
    private val offers = child(OfferOptions())

    var isTutorialComplete: Boolean
        get() = getBoolean("tutorialComplete")
        set(value) = setBoolean("tutorialComplete", value)
    var isTutorialInspectorComplete: Boolean
        get() = getBoolean("tutorialInspectorComplete")
        set(value) = setBoolean("tutorialInspectorComplete", value)
    var gmtCorrectionMinutes: Int
        get() = getInt("gmtCorrectionMinutes")
        set(value) = setInt("gmtCorrectionMinutes", value)
    var wasAnyLandscapeSelected: Boolean
        get() = getBoolean("wasAnyLandscapeSelected")
        set(value) = setBoolean("wasAnyLandscapeSelected", value)
    var wasPhotoLandscapeMade: Boolean
        get() = getBoolean("wasPhotoLandscapeMade")
        set(value) = setBoolean("wasPhotoLandscapeMade", value)
    @JvmStatic
    var wasOpenAnyLandscapeSeen: Boolean
        get() = getBoolean("wasOpenAnyLandscapeSeen")
        set(value) = setBoolean("wasOpenAnyLandscapeSeen", value)
    /**
     * This defaults to true, so the alert shows until something stores false.
     */
    var toShowUnlimitedVsFreeAlert: Boolean
        get() = getBoolean("toShowUnlimitedVsFreeAlert", true)
        set(value) = setBoolean("toShowUnlimitedVsFreeAlert", value)
    var toShowExitConfirmation: Boolean
        get() = getBoolean("toShowExitConfirmation", true)
        set(value) = setBoolean("toShowExitConfirmation", value)
    var toSkipPostSplashInterstitial: Boolean
        get() = getBoolean("toSkipPostSplashInterstitial")
        set(value) = setBoolean("toSkipPostSplashInterstitial", value)
    var toAnimatePhotoLandscapes: Boolean
        get() = getBoolean("toAnimatePhotoLandscapes", true)
        set(value) = setBoolean("toAnimatePhotoLandscapes", value)
    /**
     * Reads -1 while no install version code has been stored.
     */
    var installVersionCode: Long
        get() = getLong("installVersionCode", -1L)
        set(value) = setLong("installVersionCode", value)

    @JvmStatic
    fun markFeatureSeen(id: String) = features.mark(id)

    @JvmStatic
    fun wasFeatureSeen(id: String): Boolean = features.isMarked(id)

    /** Session count at which the offer is shown next; 0 = not scheduled yet, -1 = never. */
    @JvmStatic
    fun getNextOfferLaunchCount(id: String): Long = offers.get("$id.next", 0L)

    /**
     * The count is stored as given, so writing -1 sets the never-offer state.
     */
    @JvmStatic
    fun setNextOfferLaunchCount(id: String, count: Long) = offers.put("$id.next", count)

    /** Sessions to wait before the next offer; starts at 1. */
    @JvmStatic
    fun getOfferLaunchDelta(id: String): Long = offers.get("$id.delta", 1L)

    @JvmStatic
    fun setOfferLaunchDelta(id: String, delta: Long) = offers.put("$id.delta", delta)

    class AppUpdateOptions : OptionsNode("appUpdate") {
        // Reads -1 until a version code was stored, so any real code compares as newer.
        var lastOfferVersionCode: Long
            get() = getLong("lastOfferVersionCode", -1L)
            set(value) = setLong("lastOfferVersionCode", value)
    }

    class SeenLandscapes : OptionsNode("seenLandscapes") {
        /**
         * Keys are the landscape ids themselves, each set only to true, and an id never set reads
         * false.
         */
        fun setNativeLandscapeSeen(id: String) = setBoolean(id, true)
        fun isNativeLandscapeSeen(id: String): Boolean = getBoolean(id)
    }

    private class FlagSet(name: String) : OptionsNode(name) {
        fun mark(id: String) = setBoolean(id, true)
        fun isMarked(id: String): Boolean = getBoolean(id)
    }

    private class OfferOptions : OptionsNode("offers") {
        fun get(key: String, default: Long) = getLong(key, default)
        fun put(key: String, value: Long) = setLong(key, value)
    }
}
