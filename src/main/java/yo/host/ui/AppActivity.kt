package yo.host.ui

import android.app.Activity
import android.content.Context
import app.alarm.HomeGLSurfaceView
import app.alarm.HomeScreen
import app.guide.MainController
import app.runtime.AppRuntime
import location.LocationContext
import androidgl.AndroidRenderer
import rs.lib.mp.thread.ControllerHost
import rs.lib.mp.thread.ThreadController
import yo.lib.mp.model.YoModel

/**
 * The window controller of the home screen: the one object its screen parts reach everything
 * through (the home fragment and its Activity, the app model, the GL engine with its renderer,
 * stage, threads and landscape loader, and the main controller). The home fragment makes it with
 * its view and disposes it with its view. The landscape shows the location context's moment.
 */
class AppActivity(val fragment: HomeScreen) {
    val mainController = MainController(this)
    /** The selected location and the moment the screen shows it at (live at start). */
    val locationContext = LocationContext(YoModel.locationManager.current())
    var isDisposed = false
        private set

    /** The home fragment (the screen the window shows). */
    val window: HomeScreen get() = fragment
    val activity: Activity get() = fragment.requireActivity()
    val context: Context get() = fragment.requireContext()
    val model: YoModel get() = YoModel
    val engine: HomeGLSurfaceView get() = fragment.engine
    val glRenderer: AndroidRenderer get() = engine.renderer

    fun getActivityContext(): Activity = activity

    fun getDialogContext(): Activity = activity

    fun getRenderer(): AndroidRenderer = engine.renderer

    fun getThreadController(): ControllerHost = AppRuntime.instance.mainThreadController

    fun hasGlThreadController(): Boolean = engine.renderer.isReady

    fun getGlThreadController(): ThreadController = engine.renderer.threadController

    /** Shows the landscape with this id (isForecast: shown for a forecast moment, not stored). */
    fun selectLandscape(id: String, isForecast: Boolean) {
        engine.landscapeLoader.loadLandscape(id)
    }

    fun dispose() {
        isDisposed = true
        locationContext.dispose()
    }
}
