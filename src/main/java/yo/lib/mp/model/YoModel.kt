package yo.lib.mp.model

import rs.lib.mp.event.Signal

import yo.lib.mp.model.landscape.LandscapeInfoCollection
import yo.lib.mp.model.landscape.showcase.LandscapeShowcaseRepository
import yo.lib.mp.model.location.LocationManager
import yo.lib.mp.model.options.GeneralSettings
import yo.lib.mp.model.options.Options
import yo.lib.mp.model.weather.MomentWeather

/**
 * The model of the process: edition and store of the build, the options, the location manager,
 * the licence and landscape managers, and the debug weather (set only in debug builds). The host
 * sets [edition], [store] and [options] before the app is loaded; [start] runs once the load has
 * finished.
 */
object YoModel {
    @JvmField
    var edition: Edition = Edition.FREE

    @JvmField
    var store: Store = Store.PLAY_STORE

    @JvmField
    var options: Options = Options()

    @JvmField
    var debugWeather: MomentWeather? = null

    @JvmField
    val landscapeRepo = LandscapeInfoCollection

    /** Set by the host from its config before anything reads it. */
    lateinit var remoteConfig: YoRemoteConfig

    @JvmField
    val ad = YoAdvertisingModel()

    /** Fires when another landscape is put on show (a preview or a new choice). */
    @JvmField
    val landscapeChanged = Signal<rs.lib.mp.event.Event>()

    val licenseManager = LicenseManager()

    val locationManager: LocationManager by lazy { LocationManager() }

    val landscapeManager = LandscapeManager { locationManager }

    val showcaseRepo = LandscapeShowcaseRepository()

    private var started = false

    @JvmStatic
    fun getOptions(): Options = options

    /** True when the licence is free: a FREE edition without a paid subscription. */
    @JvmStatic
    fun isFree(): Boolean = licenseManager.isFree()

    /** Counts the app session; runs once, after the load. */
    @JvmStatic
    fun start() {
        if (started) return
        started = true
        GeneralSettings.incrementActivitySessionCount()
        options.save()
    }
}
