package yo.host.ui

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.alarm.ActivityController
import app.alarm.AppController
import app.alarm.HomeGLSurfaceView
import app.alarm.HomeScreen
import app.forecast.ForecastHomeScreen
import app.guide.MainController
import app.guide.TutorialTimeSwipeController
import rs.lib.mp.pixi.SpriteLibrary
import rs.lib.mp.task.Task
import app.runtime.AppRuntime
import location.LocationContext
import androidgl.AndroidRenderer
import model.ModelHost
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import screen.ScreenController
import view.MainView
import yo.lib.mp.gl.landscape.core.LandscapeHost
import app.window.MainWindow
import rs.lib.mp.pixi.Stage
import yo.lib.mp.model.location.LocationManager
import rs.lib.mp.thread.ControllerHost
import rs.lib.mp.thread.ThreadController
import yo.lib.mp.model.YoModel

/**
 * The window controller of the home screen: the one object its screen parts reach everything
 * through (the home fragment and its Activity, the app model, the GL engine with its renderer,
 * stage, threads and landscape loader, and the main controller). The home fragment makes it with
 * its view and disposes it with its view (a TV screen's TvController is one made on the TV fragment,
 * with its own GL surface). The landscape shows the location context's moment; the window's model
 * is that location context.
 * Once the GL surface exists, createScreen() puts the HUD screen (ForecastHomeScreen, hosted by
 * the AppController that is screenController) on the stage; it is preloaded as soon as a
 * landscape with an info is on the landscape host. The window tells of its location's forecast
 * and current weather changes (ModelHost). mode 1 is the app's own home window.
 */
open class AppActivity(private val hostFragment: Fragment) : ModelHost(), MainWindow, MainWindow.Core, MainWindow.Settings {
    /** Fires once the HUD screen is built over the landscape (isGlReady() turns true). */
    val onGlReady = rs.lib.mp.event.Signal<Any>()
    @JvmField
    val mainController = MainController(this)
    /** The selected location and the moment the screen shows it at (live at start). */
    val locationContext = LocationContext(YoModel.locationManager.current())
    var isDisposed = false
        private set
    var screenController: ScreenController? = null
        private set
    val momentController by lazy { MomentController(locationContext.momentModel, getThreadController()) }
    val activityController = ActivityController(this)
    private var mainView: MainView? = null
    /** How the app was launched (0: by the user; 2 and 3: from a widget or a notification). */
    @JvmField
    var launchMode = 0
    /** The sprites the tutorials draw (finger, swipe arrow); made by tutorialAtlasTask. */
    @JvmField
    var spriteLibrary: SpriteLibrary? = null
    /** Loads the tutorials' sprites once the screen is built; guides wait for it to finish. */
    @JvmField
    var tutorialAtlasTask: Task? = null
    /** The time-swipe tutorial on this window's screen. */
    val timeSwipeController by lazy { TutorialTimeSwipeController(this) }
    /** Text the debug tools add to the detailed report (empty when they add none). */
    @JvmField
    var debugInfo = ""

    private val weatherListener = EventListener<Any?> { requestId ->
        if (requestId == "forecast") onForecastChange.dispatch(Event("forecast")) else onWeatherChange.dispatch(Event("current"))
    }
    private val landscapeReadyListener = EventListener<Any?> { preloadWhenReady() }

    init {
        locationContext.location.weather.onChange.add(weatherListener)
    }

    override fun hasForecast(): Boolean = locationContext.location.weather.forecast.intervals.isNotEmpty()

    open fun getMode(): Int = 1

    override fun core(): MainWindow.Core = this

    override fun ui(): Stage = glRenderer.stage

    override fun settings(): MainWindow.Settings = this

    /** 0: the app's window, where the location search is offered. */
    override fun mode(): Int = 0

    /** 0: the full view (2 is a view without the location search). */
    override fun viewMode(): Int = 0

    override fun locations(): LocationManager = YoModel.locationManager

    fun getLaunchMode(): Int = launchMode

    fun getMainController(): MainController = mainController

    /** The location side of the screen: its selected location. */
    fun getLocationController(): LocationContext = locationContext

    fun getGlController(): ScreenController = checkNotNull(screenController)

    fun getGlHost(): ScreenController = getGlController()

    /** The home window's screen controller. */
    fun getAppController(): AppController = getGlController() as AppController

    fun getTutorialAtlasTask(): Task = checkNotNull(tutorialAtlasTask)

    /** The home fragment, the screen the window shows. */
    fun getCurrentFragment(): HomeScreen = fragment

    fun getMainScreen(): HomeScreen = fragment

    fun getMainView(): MainView = mainView ?: MainView(engine.landscapeHost.context).also { mainView = it }

    fun getLiveSwitcher(): MomentController = momentController

    fun getChooserAnimationController(): MomentController = momentController

    /** Puts the HUD screen on the stage; it preloads once the landscape is there. */
    open fun createScreen() {
        val screen = ForecastHomeScreen(this)
        screenController = AppController(this, screen)
        getRenderer().controller = screenController
        val stage = getRenderer().stage
        stage.addChild(screen)
        screen.setSize(stage.width, stage.height)
        stage.onResize.add { screen.setSize(stage.width, stage.height) }
        screen.gestureHandler.attach()
        tutorialAtlasTask = object : Task() {
            override fun doRun() {
                spriteLibrary = SpriteLibrary(1f)
            }
        }.also { it.start() }
        engine.landscapeHost.onLandscapeChange.add(landscapeReadyListener)
        preloadWhenReady()
    }

    private fun preloadWhenReady() {
        val screen = screenController?.getHomeScreen() ?: return
        val host = engine.landscapeHost
        if (screen.isPreloaded || host.landscape.info == null || host.landscapeView == null) return
        host.onLandscapeChange.remove(landscapeReadyListener)
        screen.preload()
        onGlReady.dispatch(null)
    }

    /** The home fragment (the screen the window shows). */
    val fragment: HomeScreen get() = hostFragment as HomeScreen
    val window: HomeScreen get() = fragment
    val activity: Activity get() = hostFragment.requireActivity()
    val context: Context get() = hostFragment.requireContext()
    val model: LocationContext get() = locationContext
    open val engine: HomeGLSurfaceView get() = fragment.engine
    val glRenderer: AndroidRenderer get() = engine.renderer

    fun getActivityContext(): Activity = activity

    fun getDialogContext(): Activity = activity

    fun getRenderer(): AndroidRenderer = engine.renderer

    fun getThreadController(): ControllerHost = AppRuntime.instance.mainThreadController

    fun hasGlThreadController(): Boolean = engine.renderer.isReady

    fun getGlThreadController(): ThreadController = engine.renderer.threadController

    /** The GL thread's controller (the alarm controller's name for it). */
    fun getGlThread(): ThreadController = getGlThreadController()

    /** Whether the GL side is up: the renderer runs and the HUD screen is built. */
    open fun isGlReady(): Boolean = hasGlThreadController() && screenController?.getHomeScreen()?.isPreloaded == true

    /** The HUD screen over the landscape. */
    fun getScreen(): app.forecast.HomeScreen = getGlController().getHomeScreen()

    /** Shows the landscape with this id (isForecast: shown for a forecast moment, not stored). */
    fun selectLandscape(id: String, isForecast: Boolean) {
        engine.landscapeLoader.loadLandscape(id)
        YoModel.landscapeChanged.dispatch(Event("landscape"))
    }

    /** Selects the location with this id ("#home": the fixed home) and loads its weather (reload: from the server). */
    fun selectLocation(id: String, reload: Boolean) = YoModel.locationManager.selectLocation(id, reload)

    /** The landscape host; its root view's player is the landscape on show. */
    fun getLandscapeContext(): LandscapeHost = engine.landscapeHost

    open fun dispose() {
        isDisposed = true
        mainController.dispose()
        locationContext.location.weather.onChange.remove(weatherListener)
        if (screenController != null) engine.landscapeHost.onLandscapeChange.remove(landscapeReadyListener)
        screenController?.getHomeScreen()?.dispose()
        mainView?.dispose()
        locationContext.dispose()
    }
}
