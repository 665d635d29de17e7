package app.guide

import app.alarm.HomeScreen
import alarm.AlarmRepository
import app.dialog.DialogUtils
import app.system.AlarmPermissions
import platform.AppInfo
import app.host.HostApp
import rs.lib.mp.event.Signal
import yo.host.ui.AppActivity
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.options.GeneralOptions
import yo.lib.mp.model.options.GeneralSettings

/**
 * The main controller of the home screen: the screen's parts ask it for the app's other screens
 * (location search, report weather). Each request is a signal that the screen opening it
 * listens to.
 *
 * It also schedules the guides: once the app has loaded and the home screen is up it starts at
 * most one guide at a time, the first whose condition holds, in this order: the time-swipe
 * tutorial while the tutorial is not complete (the info flow shows once it ends); the
 * inspector-touch tutorial while that one is not complete; the initial location search while no
 * fixed home exists (its button opens the home search); the report-
 * weather button's balloon while that feature was not seen (and the button shows); the alarm
 * guide (alarms that can't ring), the background-location guide (widgets or the app showing the
 * current location without background access), the migration of the landscapes the user made
 * (still in the legacy shared folder), the flexible update (a newer release not offered yet), the
 * temperature-notification prompt (notifications off, its reminder due), the exact-alarm prompt
 * (alarms stored, exact alarms not allowed), the licence-restored prompt (a temporary access for
 * people while billing is back), the new-landscapes welcome (the new-landscapes check left a
 * notification pending); then the offers counted by session: the photo-landscape offer (until a photo landscape is made) and the
 * sale (free licence, billing there, no unlock for people), each once the session count reaches
 * the next count a skip with "Remind Me Later" set; the open-any-landscape offer (once its next count is reached, until seen). When a guide finishes it looks for the next;
 * each kind of guide runs once a session.
 * Guides started with [start] (a notification's, a landscape's trial) run beside it.
 */
class MainController(val win: AppActivity) {
    val onLocationSearchRequest = Signal<Any>()
    val onReportWeatherRequest = Signal<Any>()

    /** The guide the scheduler runs, null while none is running. */
    var currentGuide: BaseGuide? = null
        private set
    private var screenReady = false
    /** The kinds of guide the scheduler has run in this session; each runs once a session. */
    private val ran = HashSet<Class<*>>()
    private var disposed = false

    init {
        win.onGlReady.add { HostApp.getInstance().loadController.load { onScreenReady() } }
    }

    fun getHomeScreen(): HomeScreen = win.fragment

    fun getFragment(): HomeScreen = win.fragment

    fun openLocationSearch() {
        onLocationSearchRequest.dispatch(null)
    }

    /** Asks for the location search that chooses the home (the request carries true). */
    fun openHomeSearch() {
        onLocationSearchRequest.dispatch(true)
    }

    fun openReportWeather() {
        onReportWeatherRequest.dispatch(null)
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
        ran.add(guide.javaClass)
        guide.start()
    }

    private fun due(kind: Class<*>): Boolean = kind !in ran

    private fun nextGuide(): BaseGuide? {
        if (!GeneralOptions.isTutorialComplete && due(TimeSwipeGuide::class.java)) {
            return TimeSwipeGuide(this)
        }
        if (!GeneralOptions.isTutorialInspectorComplete && due(InspectorTouchGuide::class.java)) {
            return InspectorTouchGuide(this)
        }
        if (due(InitialLocationSearchGuide::class.java) && YoModel.locationManager.getFixedHomeId() == null) {
            return InitialLocationSearchGuide(this)
        }
        if (due(ReportWeatherButtonGuide::class.java) && !GeneralOptions.wasFeatureSeen("reportWeatherButton") && win.getScreen().reportWeatherButton.isVisible) {
            return ReportWeatherButtonGuide(this)
        }
        val context = win.context
        if (due(AlarmGuide::class.java) && AlarmGuide.shouldShowAlarmGuide(context)) {
            return AlarmGuide(this)
        }
        if (due(BackgroundLocationGuide::class.java) && BackgroundLocationGuide.shouldShowLocationGuide(win.activity)) {
            return BackgroundLocationGuide(this)
        }
        if (due(MigrationGuide::class.java) && MigrationGuide.shouldShowMigration(context)) {
            return MigrationGuide(this)
        }
        if (due(FlexibleAppUpdateGuide::class.java) && FlexibleAppUpdateGuide.isUpdateNeeded()) {
            return FlexibleAppUpdateGuide(this)
        }
        val session = GeneralSettings.getActivitySessionCount()
        val temperatureNext = GeneralOptions.getNextOfferLaunchCount("temperatureNotificationMissing")
        if (due(TemperatureNotificationPrompt::class.java) && !AppInfo.notificationsEnabled(context) && temperatureNext != -1L && session >= temperatureNext) {
            return TemperatureNotificationPrompt(this)
        }
        if (due(ExactAlarmPermissionPrompt::class.java) && AlarmRepository.queryAlarms(context.contentResolver, null, null, null).isNotEmpty() && !AlarmPermissions.isGranted(context)) {
            return ExactAlarmPermissionPrompt(this)
        }
        val billing = YoModel.licenseManager.billingModel
        if (due(LicenseRestoredPrompt::class.java) && billing != null && billing.isSupported && billing.isUnlockedForPeople) {
            return LicenseRestoredPrompt(this)
        }
        if (due(NewLandscapesGuide::class.java) && GeneralSettings.isNewLandscapesNotificationPending()) {
            // The new-landscapes check found landscapes to tell of: the welcome dialog tells of them once.
            GeneralSettings.setNewLandscapesNotificationPending(false)
            return NewLandscapesGuide(this).apply { showWelcomeDialog = true }
        }
        if (due(PhotoLandscapeGuide::class.java) && isOfferDue("photoLandscape", session) && !GeneralOptions.wasPhotoLandscapeMade) {
            return PhotoLandscapeGuide(this)
        }
        val license = YoModel.licenseManager
        if (due(SaleGuide::class.java) && isOfferDue("sale", session) && license.isFree() && HostApp.getInstance().billingModel.isSupported && !license.canUnlockForPeople) {
            return SaleGuide(this)
        }
        if (due(OpenAnyLandscapeOffer::class.java) && isOfferDue("openAnyLandscape", session) && !GeneralOptions.wasOpenAnyLandscapeSeen) {
            return OpenAnyLandscapeOffer(this)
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
