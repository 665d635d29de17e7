package app.guide

import app.alarm.HomeScreen
import app.dialog.DialogUtils
import app.host.HostApp
import rs.lib.mp.event.Signal
import yo.host.ui.AppActivity
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.options.GeneralOptions
import yo.lib.mp.model.options.GeneralSettings

/**
 * The main controller of the home screen: the screen's parts ask it for the app's other screens
 * (location search, report weather, a weather provider's settings). Each request is a signal
 * that the screen opening it listens to; onProviderSettingsRequest carries the request id
 * ("current" or "forecast").
 *
 * It also schedules the guides: once the app has loaded and the home screen is up it starts at
 * most one guide at a time, the first whose condition holds, in this order: the time-swipe
 * tutorial while the tutorial is not complete (the info flow shows once it ends), then the
 * offers counted by session: the photo-landscape offer (until a photo landscape is made) and the
 * sale (free licence, billing there, no unlock for people), each once the session count reaches
 * the next count a skip with "Remind Me Later" set. When a guide finishes it looks for the next.
 * Guides started with [start] (a notification's, a landscape's trial) run beside it.
 */
class MainController(val win: AppActivity) {
    val onLocationSearchRequest = Signal<Any>()
    val onReportWeatherRequest = Signal<Any>()
    val onProviderSettingsRequest = Signal<String>()

    /** The guide the scheduler runs, null while none is running. */
    var currentGuide: BaseGuide? = null
        private set
    private var screenReady = false
    private var disposed = false

    init {
        win.onGlReady.add { HostApp.getInstance().loadController.load { onScreenReady() } }
    }

    fun getHomeScreen(): HomeScreen = win.fragment

    fun getFragment(): HomeScreen = win.fragment

    fun openLocationSearch() {
        onLocationSearchRequest.dispatch(null)
    }

    fun openReportWeather() {
        onReportWeatherRequest.dispatch(null)
    }

    fun openProviderSettings(requestId: String) {
        onProviderSettingsRequest.dispatch(requestId)
    }

    /** A notification asks for a newer app: the store's page of the app opens (stationId is the notification's). */
    fun requestAppUpdate(stationId: String?) {
        DialogUtils.openStore(win.activity)
    }

    /** A notification's landscape link opens that landscape's card. */
    fun openLandscape(stationId: String?, landscapeId: String?, url: String) {
        win.fragment.landscapeCardController.openLandscapeUrl(url)
    }

    /** Starts a guide on this screen. */
    fun start(guide: BaseGuide) {
        guide.start()
    }

    private fun onScreenReady() {
        // Only the app's own home window (mode 1) runs guides.
        if (disposed || screenReady || win.getMode() != 1) return
        screenReady = true
        startNextGuide()
    }

    /** A guide has ended; the scheduler's own one makes room for the next. */
    fun onGuideFinished(guide: BaseGuide) {
        if (currentGuide !== guide) return
        currentGuide = null
        // The info flow waits for the time-swipe tutorial.
        if (guide is TimeSwipeGuide) win.getScreen().infoFlowController.refresh()
        startNextGuide()
    }

    private fun startNextGuide() {
        if (disposed || !screenReady || currentGuide != null) return
        val guide = nextGuide() ?: return
        currentGuide = guide
        guide.start()
    }

    private fun nextGuide(): BaseGuide? {
        if (!GeneralOptions.isTutorialComplete) {
            return TimeSwipeGuide(this)
        }
        val session = GeneralSettings.getActivitySessionCount()
        if (isOfferDue("photoLandscape", session) && !GeneralOptions.wasPhotoLandscapeMade) {
            return PhotoLandscapeGuide(this)
        }
        val license = YoModel.licenseManager
        if (isOfferDue("sale", session) && license.isFree() && HostApp.getInstance().billingModel.isSupported && !license.canUnlockForPeople) {
            return SaleGuide(this)
        }
        return null
    }

    /** An offer is due once the session count reaches the count its last skip set (-1: never again). */
    private fun isOfferDue(id: String, session: Long): Boolean {
        val next = GeneralOptions.getNextOfferLaunchCount(id)
        return next > 0 && session >= next
    }

    /** With the window: the running guide is cancelled. */
    fun dispose() {
        disposed = true
        val guide = currentGuide ?: return
        currentGuide = null
        guide.cancel()
    }
}
