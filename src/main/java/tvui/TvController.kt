package tvui

import android.opengl.GLSurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import app.alarm.HomeGLSurfaceView
import audio.SoundContext
import launch.ActivityInput
import location.LocationInfoLoader
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import rs.lib.mp.json.JsonLoadTask
import screens.Screen
import tvscreen.TvScreen
import yo.host.ui.AppActivity
import yo.lib.mp.gl.core.GlStage
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.LocationId
import yo.tv.TvFragment

/**
 * The TV screen's window controller: a window (AppActivity, mode 3 here) made on the TV fragment
 * with a GL surface of its own, the home screen's kind (HomeGLSurfaceView), which init() puts into
 * contentFrame. The loader creates the controller once the app is loaded (state 1; 0 before and
 * after dispose). When the surface exists the TV screen (TvScreen) goes on the stage
 * (onStageLoaded) and the selected location's landscape is loaded; once a landscape is on show the
 * content is ready (isReady(), onContentReady once). The landscape follows the selected location.
 * changeLocation/openLocation select a location; one whose info is not known yet is loaded from
 * the location server (YoServer.locationServerUrl) first. The controller is busy while such a load
 * or a landscape load runs. Dispose tells onStageDisposed and ends the surface.
 */
class TvController(val tvFragment: TvFragment) : AppActivity(tvFragment) {
    @JvmField
    var container: ViewGroup? = null
    @JvmField
    var contentFrame: FrameLayout? = null
    @JvmField
    var activityInput: ActivityInput? = null
    @JvmField
    val onStageLoaded = Signal<Any>()
    @JvmField
    val onStageDisposed = Signal<Any>()
    @JvmField
    val onContentReady = Signal<Any>()

    private var mode = 0
    private var surface: HomeGLSurfaceView? = null
    private var loader: yoapp.ControllerLoader? = null
    private var screen: TvScreen? = null
    private var state = 0
    private var initialized = false
    private var ready = false
    private var rendering = false
    private var requestedLandscapeId: String? = null
    private var infoTask: JsonLoadTask? = null
    private var soundController: SoundContext? = null
    private val gl = Gl()

    private val locationListener = EventListener<Any?> { showLocationLandscape() }
    private val landscapeListener = EventListener<Any?> { onLandscapeChange() }

    /** The controller's GL side: its surface view, the stage, and the TV screen on it. */
    inner class Gl {
        fun getSurfaceView(): GLSurfaceView = engine

        /** The stage, null until the surface exists. */
        fun getStage(): GlStage? = if (engine.isSurfaceCreated) engine.renderer.stage as GlStage else null

        /** The TV screen, null until the stage is loaded. */
        fun getScreen(): Screen? = screen
    }

    override val engine: HomeGLSurfaceView
        get() = checkNotNull(surface) { "TvController not initialized" }

    fun setMode(value: Int) {
        mode = value
    }

    override fun getMode(): Int = mode

    fun getGl(): Gl = gl

    fun getState(): Int = state

    fun isInitialized(): Boolean = initialized

    fun isCreated(): Boolean = state == 1

    fun isReady(): Boolean = ready

    fun isBusy(): Boolean {
        if (infoTask != null) return true
        val id = requestedLandscapeId ?: return false
        return surface?.isSurfaceCreated == true && engine.landscapeHost.landscape.id != id
    }

    override fun isGlReady(): Boolean = hasGlThreadController() && screen != null

    fun getSoundController(): SoundContext = soundController ?: SoundContext(context, "tv").also { soundController = it }

    fun setLoader(loader: yoapp.ControllerLoader) {
        this.loader = loader
    }

    /** Puts the GL surface into contentFrame. */
    fun init() {
        val view = HomeGLSurfaceView(context, locationContext.momentModel)
        surface = view
        view.onSurfaceCreated.add { onSurfaceCreated() }
        checkNotNull(contentFrame).addView(view, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        YoModel.locationManager.onChange.add(locationListener)
        initialized = true
    }

    /** The loader's step: the app is loaded, the controller is created. */
    fun create() {
        if (isDisposed) return
        state = 1
    }

    private fun onSurfaceCreated() {
        if (isDisposed) return
        createScreen()
        engine.landscapeHost.onLandscapeChange.add(landscapeListener)
        showLocationLandscape()
    }

    /** Puts the TV screen on the stage; the stage is loaded then. */
    override fun createScreen() {
        val tvScreen = TvScreen(this)
        screen = tvScreen
        getRenderer().stage.addChild(tvScreen)
        onStageLoaded.dispatch(Event("stageLoaded"))
    }

    /** Loads the landscape of the selected location, once the surface exists. */
    private fun showLocationLandscape() {
        if (isDisposed || surface?.isSurfaceCreated != true) return
        val landscapeId = YoModel.landscapeManager.resolveLandscapeIdForLocationId(YoModel.locationManager.selectedId ?: "#home") ?: return
        requestedLandscapeId = landscapeId
        engine.landscapeLoader.loadLandscape(landscapeId)
        onLandscapeChange()
    }

    private fun onLandscapeChange() {
        val host = engine.landscapeHost
        if (ready || host.landscape.info == null || host.landscapeView == null) return
        ready = true
        onContentReady.dispatch(Event("contentReady"))
    }

    /** Selects the location (loading its info first when it is not known). */
    fun changeLocation(id: String, reload: Boolean) {
        val locationId = LocationId.normalizeIdOrNull(id) ?: return
        infoTask?.cancel()
        infoTask = null
        if (locationId == LocationId.HOME) {
            YoModel.locationManager.selectLocation(locationId, reload)
            return
        }
        infoTask = LocationInfoLoader.load(locationId) { loaded ->
            infoTask = null
            if (loaded && !isDisposed) YoModel.locationManager.selectLocation(locationId, reload)
        }
    }

    /** Opens the location: selects it and shows its landscape again (e.g. after a new choice). */
    fun openLocation(id: String, reload: Boolean) {
        changeLocation(id, reload)
        showLocationLandscape()
    }

    fun startRendering() {
        if (rendering || surface == null) return
        rendering = true
        engine.onResume()
    }

    fun stopRendering() {
        if (!rendering) return
        rendering = false
        engine.onPause()
    }

    fun start() = startRendering()

    fun stop() = stopRendering()

    fun pause() = stopRendering()

    fun resume() = startRendering()

    override fun dispose() {
        if (isDisposed) return
        infoTask?.cancel()
        infoTask = null
        YoModel.locationManager.onChange.remove(locationListener)
        onStageDisposed.dispatch(Event("stageDisposed"))
        screen?.dispose()
        super.dispose()
        surface?.let {
            if (it.isSurfaceCreated) it.landscapeHost.onLandscapeChange.remove(landscapeListener)
            it.dispose()
        }
        soundController?.dispose()
        state = 0
    }
}
