package app.alarm

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.host.HostApp
import app.model2.Runnable2
import app.result.ResultCallback
import app.runtime.AppRuntime as Platform
import logging.Log2
import logging.Log2 as Logger
import i18n.Localizer
import imports.LandscapeImportTask
import placeholder.Placeholder
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskFactory
import rs.lib.mp.event.Signal
import ui.LandscapeFragment
import yo.host.ui.AppActivity
import yo.lib.mp.gl.landscape.core.LandscapeLoadTask
import yo.host.worker.ReportWeatherWorker
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeServer
import yo.lib.mp.model.location.LocationInfo
import yo.lib.mp.model.location.LocationManager

/**
 * The home fragment: a GL surface (HomeGLSurfaceView, whose stage is an AndroidYoStage) showing
 * the landscape of the selected location ("#home" at start), loaded through the landscape loader
 * once the surface exists and again whenever the location manager changes. appActivity is the
 * window controller the screen's parts reach everything through. Landscape imports, landscape
 * links and the landscape picked in a LandscapeFragment go through the nested listeners below.
 * Settings requests (showCurrentSettings, showSettings) go out on onSettingsRequest ("current"
 * for the current weather's settings, null for all settings). Disposed with its view.
 */
class HomeScreen : Fragment() {
    lateinit var engine: HomeGLSurfaceView
        private set
    lateinit var appActivity: AppActivity
        private set
    /** The window controller (Fragment's own getHost() is another thing). */
    @get:JvmName("getAppHost")
    val host: AppActivity get() = appActivity
    val handler = Handler(Looper.getMainLooper())
    var isDisposed = false
        private set
    var fragmentPending = false
    var importTask: Task? = null
    var landscapeInfo: LandscapeLoadTask? = null
    val landscapeCardController = LandscapeCardController(LandscapeOrganizerController())
    val onSettingsRequest = Signal<String>()
    /** Opens the landscape picker for a result. */
    val alarmHost = LandscapePicker(this)

    private val locationListener = EventListener<Any?> { refreshMain() }
    /** Rings the alarms the activity's intents name (extra "_id"). */
    lateinit var alarmController: AlarmController
        private set
    /** When the screen last came to the front (ms); the alarm's keep-screen-on counts from it. */
    var lastStartTime = 0L
        private set
    private var pendingAlarmIntent: Intent? = null
    private var pendingViewData: Uri? = null
    /** Writes the support e-mail and the detailed report. */
    val reportSender = ReportSender(this)
    private var pendingRouteIntent: Intent? = null
    /** The organizer's open requests are listened to once for the fragment, not once per view. */
    private var isOpenRequestAdded = false

    val isFragmentApplicable: Boolean
        get() = isAdded && !isDisposed

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        appActivity = AppActivity(this)
        alarmController = AlarmController(this)
        if (savedInstanceState == null) {
            // The launch's analytics: where the app was opened from and a snapshot of the settings.
            val reporter = AnalyticsReporter(appActivity.activityController)
            reporter.trackExternalLink(requireActivity().intent)
            reporter.trackLaunchState()
        }
        appActivity.onGlReady.add {
            handlePendingAlarm()
            handlePendingViewData()
            routePendingIntent()
        }
        // A landscape card asked for by a link opens in the landscape organizer.
        if (!isOpenRequestAdded) {
            isOpenRequestAdded = true
            landscapeCardController.controller.onOpenRequest.add { extras -> alarmHost.requestResult(extras, object : ResultCallback() {
                override fun onResult(data: Intent) {
                }
            }) }
        }
        engine = HomeGLSurfaceView(requireContext(), appActivity.locationContext.momentModel)
        engine.onSurfaceCreated.add {
            appActivity.createScreen()
            refreshMain()
        }
        appActivity.model.locationManager.onChange.add(locationListener)
        return engine
    }

    override fun onStart() {
        super.onStart()
        lastStartTime = System.currentTimeMillis()
    }

    /**
     * Takes an intent the activity received: an alarm intent (extra "_id") rings once the app is
     * loaded and the HUD screen is built, at once if they are; so is an ACTION_VIEW intent's data
     * opened (openViewData).
     */
    fun handleIntent(intent: Intent) {
        val data = intent.data
        if (intent.action == Intent.ACTION_VIEW && data != null) {
            pendingViewData = data
            handlePendingViewData()
        }
        if (!intent.hasExtra("_id")) {
            if (intent.extras != null) {
                pendingRouteIntent = intent
                routePendingIntent()
            }
            return
        }
        pendingAlarmIntent = intent
        handlePendingAlarm()
    }

    /** A notification's intent (no alarm) goes to the IntentRouter once the screen is up. */
    private fun routePendingIntent() {
        val intent = pendingRouteIntent ?: return
        if (isDisposed || !this::appActivity.isInitialized || !HostApp.getInstance().isLoadTaskFinished || !appActivity.isGlReady()) {
            return
        }
        pendingRouteIntent = null
        IntentRouter(appActivity.activityController).handleIntent(intent)
    }

    private fun handlePendingAlarm() {
        val intent = pendingAlarmIntent ?: return
        if (isDisposed || !this::appActivity.isInitialized || !HostApp.getInstance().isLoadTaskFinished || !appActivity.isGlReady()) {
            return
        }
        pendingAlarmIntent = null
        alarmController.handleAlarmIntent(intent)
    }

    /**
     * The data of an ACTION_VIEW intent: a landscape link (http or https) opens the landscape's
     * card in the organizer, with the reply to the comment its "#commento-N" names; a landscape
     * file (a file or content url) is imported and selected for the location.
     */
    private fun openViewData(data: Uri) {
        val url = data.toString()
        if (LandscapeServer.isLandscapeUrl(url)) {
            if (data.fragment != null) {
                landscapeCardController.openLandscapeLink(url)
            } else {
                LandscapeUrlOpenAction(this, url).invoke()
            }
        } else if (LandscapeInfo.isLocal(url) || LandscapeInfo.isContentUrl(url)) {
            fragmentPending = true
            StartImportListener(this, data).onEvent(null)
        }
    }

    /** Opens the ACTION_VIEW data once the HUD screen is built over the landscape, at once if it is. */
    private fun handlePendingViewData() {
        val data = pendingViewData ?: return
        if (isDisposed || !this::appActivity.isInitialized || !appActivity.isGlReady()) {
            return
        }
        pendingViewData = null
        openViewData(data)
    }

    override fun onResume() {
        super.onResume()
        engine.onResume()
    }

    override fun onPause() {
        alarmController.pause()
        engine.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        isDisposed = true
        handler.removeCallbacksAndMessages(null)
        alarmController.dispose()
        appActivity.model.locationManager.onChange.remove(locationListener)
        importTask?.cancel()
        appActivity.dispose()
        engine.dispose()
        super.onDestroyView()
    }

    /** Loads the selected location's landscape onto the screen, once the surface exists. */
    fun refreshMain() {
        if (isDisposed || !engine.isSurfaceCreated) {
            return
        }
        engine.landscapeLoader.loadForLocation(host.model.locationManager.selectedId ?: "#home")
    }

    /** Makes the landscape the selected location's own and shows it. */
    fun applyLandscape(landscapeId: String?) {
        host.model.locationManager.mainSelectLandscape(landscapeId)
    }

    fun applyMainInfo(info: LocationInfo) {
        val landscapeId = info.landscapeId
        if (landscapeId == null || !engine.isSurfaceCreated) {
            refreshMain()
            return
        }
        engine.landscapeLoader.loadLandscape(landscapeId)
    }

    /** Asks the store for an update of the app. */
    val appUpdateController = AppUpdateController()

    /** Opens the landscape collection for a result. */
    fun getLandscapeLauncher(): LandscapePicker = alarmHost

    /** The Activity the screen's dialogs show over. */
    fun getActivityContext(): android.app.Activity = requireActivity()

    /** The context the screen's dialogs are made in. */
    fun getScreenContext(): android.content.Context = requireContext()

    /** The main activity the screen is in. */
    fun getMainActivity(): yo.activity.MainActivity = requireActivity() as yo.activity.MainActivity

    /** True once the screen's Activity is gone (destroyed, or the screen no longer attached to one). */
    fun isActivityDestroyed(): Boolean = activity?.isDestroyed ?: true

    /** Rendering pauses while the sale offer is up; onSaleDismissed resumes it. */
    fun pauseRendering() = pauseUi()

    fun onSaleDismissed() = resumeUi()

    /** Pauses the screen (its GL surface) while another screen is over it; resumeUi resumes it. */
    fun pauseUi() = engine.onPause()

    fun resumeUi() = engine.onResume()

    fun resetPending() {
        fragmentPending = false
    }

    fun createLandscapeImportTask(uri: Uri): Task = ImportTaskFactory(this, uri).build()

    /** Runs a landscape import; it is the screen's import task until the next one. */
    fun startTask(task: Task, isInteractive: Boolean) {
        importTask = task
        task.start()
    }

    /**
     * The report options (the help's "Report issue"): 0 reports the weather shown to the weather
     * server, 1 writes to support, 2 sends the detailed report.
     */
    fun showReportOptions() {
        val items = arrayOf(Localizer.translate("Report weather"), Localizer.translate("Send mail"), Localizer.translate("Detailed report"))
        AlertDialog.Builder(requireActivity())
            .setTitle(Localizer.translate("Report issue"))
            .setItems(items, OptionClickListener(this))
            .show()
    }

    private fun selectOption(which: Int) {
        when (which) {
            0 -> ReportWeatherWorker.enqueue(requireContext(), host.model.locationManager.current())
            1 -> reportSender.sendSupportEmail()
            2 -> reportSender.sendDetailedReport()
        }
    }

    fun showCurrentSettings() {
        onSettingsRequest.dispatch("current")
    }

    fun showSettings() {
        onSettingsRequest.dispatch(null)
    }

    companion object {
        /** Whether the home screen logs (off in test builds). */
        @JvmField
        var logEnabled = false

        @JvmStatic
        fun startController(host: HomeScreen) = host.resumeUi()

        @JvmStatic
        fun stopController(host: HomeScreen) = host.pauseUi()

        @JvmStatic
        fun updateLocation(host: HomeScreen, locationManager: LocationManager) = host.refreshMain()

        @JvmStatic
        fun onOptionSelected(host: HomeScreen, dialog: DialogInterface, which: Int) = host.selectOption(which)
    }

    class EmptyObjectListener : EventListener<Any> {
        override fun onEvent(event: Any?) {
        }
    }

    class PlaceholderInfoListener : EventListener<Placeholder.PlaceholderEvent> {
        override fun onEvent(event: Placeholder.PlaceholderEvent?) {
        }
    }

    class OtherPlaceholderInfoListener : EventListener<Placeholder.PlaceholderEvent> {
        override fun onEvent(event: Placeholder.PlaceholderEvent?) {
        }
    }

    /**
     * Clears fragmentPending right away but applies the landscape later on the handler.
     * isFragmentApplicable is checked when the runnable runs, because state can change between the
     * event and the post.
     */
    class PostScrollListener(private val host: HomeScreen, private val fragment: LandscapeFragment) : EventListener<Any> {
        override fun onEvent(event: Any?) {
            host.fragmentPending = false
            host.handler.post(object : Runnable {
                override fun run() {
                    if (host.isFragmentApplicable) {
                        host.applyLandscape(fragment.viewModel.selectedLandscapeId)
                    }
                }
            }
            )
        }
    }

    class HideViewListener(private val view: View) : EventListener<Any> {
        override fun onEvent(event: Any?) {
            view.visibility = View.GONE
        }
    }

    class ImportTaskFactory(
        private val host: HomeScreen,
        private val uri: Uri) : TaskFactory {
        override fun build(): Task {
            val localUrl = uri.toString()
            // import landscape
            val task = LandscapeImportTask(localUrl)
            // Runs once, on finish. A null landscapeId is logged as an error and checked before
            // cancellation, so a cancelled task with no id still logs.
            task.onFinishSignal.addOnce(object: EventListener<Event> {
                override fun onEvent(event: Event?) {
                    val landscapeId = task.landscapeId
                    if (landscapeId == null) {
                        Log2.error("landscape import error")
                        return
                    }

                    if (task.isCancelled()) {
                        return
                    }

                    if (host.isDisposed) {
                        return
                    }

                    // Cancels a still-running host.importTask before the imported landscape is
                    // loaded.
                    if (host.importTask?.isRunning() == true) {
                        host.importTask?.cancel()
                    }

                    Log2.info("MainFragment", "importing landscape finished - $landscapeId")
                    val info = host.host.engine.renderer.stage.landscapeContext
                    // The load task is non-interactive and is stored on the host before being
                    // handed to the loader.
                    val landscapeInfo = yo.lib.mp.gl.landscape.core.LandscapeLoadTask(info, landscapeId)
                    host.landscapeInfo = landscapeInfo
                    landscapeInfo.isInteractive = false
                    host.host.engine.landscapeLoader.load(landscapeInfo, true)

                    // Selection is deferred to the main thread, so disposal is checked again when
                    // the post runs.
                    Platform.instance.mainThreadController.post {
                        if (host.isDisposed) {
                            return@post
                        }
                        host.host.model.locationManager.mainSelectLandscape(landscapeId)
                    }
                }
            })

            return task
        }
    }

    class LandscapeUrlOpenAction(
        private val host: HomeScreen,
        private val landscapeId: String) : () -> Unit {
        /**
         * Does nothing after disposal, or when landscapeId is already the main resolved landscape.
         */
        override fun invoke() {
            if (host.isDisposed) {
                return
            }
            val mainId = host.host.model.locationManager.mainResolvedId
            if (mainId == landscapeId) {
                return
            }
            host.landscapeCardController.openLandscapeUrl(landscapeId)
        }
    }

    class StartImportListener(private val host: HomeScreen, private val uri: Uri) : EventListener<Event> {
        override fun onEvent(event: Event?) {
            // resetPending runs before the disposal check, so pending state is cleared even when
            // no import starts.
            host.resetPending()
            if (host.isDisposed) {
                return
            }
            host.startTask(host.createLandscapeImportTask(uri), true)
        }
    }

    class FileTasksFinishListener : EventListener<Event> {
        override fun onEvent(event: Event?) {
            Log2.debug("FilePurgeManager.runningFileTasks.finish")
        }
    }

    class FileTasksStartListener : EventListener<Event> {
        override fun onEvent(event: Event?) {
            Logger.debug("FilePurgeManager.runningFileTasks.start")
        }
    }

    class RefreshMainRunnable(private val host: HomeScreen) : Runnable2 {
        override fun run() {
            // Disposal is checked when run, not when posted.
            if (host.isDisposed) {
                return
            }
            host.refreshMain()
        }
    }

    class MainInfoApplyAction(private val host: HomeScreen) : () -> Unit {
        override fun invoke() {
            if (host.isDisposed) {
                return
            }
            val main = host.host.model.locationManager
            // Throws if the location manager has no mainInfo when this runs.
            val mainInfo = main.mainInfo ?: throw IllegalStateException("Required value was null.")
            host.applyMainInfo(mainInfo)
        }
    }

}
