/*
 * Base screen for the home view: it hosts the landscape, a translucent background that can sit
 * above or below the content, and the HUD controllers that subclasses assign. onPreload wires the
 * screen-context handlers and the landscape listeners, creates the HUD conflict state, then calls
 * initContent and starts the debug and parallax panels. Landscape view changes and visibility
 * changes both feed updateHudConflict. The HUD conflict value is the screen y where the landscape
 * collides with the HUD. Balloons raise and lower a pending count, and sizeChanged fires when that
 * count crosses zero. onExpandChanged, onCursorPhase and onPanelUpdate together drive the
 * inspector folder swipe.
 */
package app.forecast

import yo.host.ui.AppActivity
import android.content.Intent
import app.animation.TweenFactory
import app.alarm.AppController
import app.alarm.HeartNotification
import app.guide.LandscapeTrialController
import app.guide.MainController
import app.model2.BuildFlags
import app.model2.ErrorReporter
import app.model2.Platform
import device.DeviceProfile
import copyright.CopyrightBar
import debug.DebugPanelController
import eventbox.EventBox
import game.Game
import gl.AndroidYoTheme
import gl.SideBar
import icon.ArrowIcon
import inspector.Balloon
import inspector.InspectorFolderController
import inspector.ParallaxPanelController
import app.runtime.AppRuntime as Logger
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import rs.lib.mp.gl.ui.SelectionState
import rs.lib.mp.pixi.Background
import rs.lib.mp.pixi.Container
import rs.lib.mp.pixi.DisplayUtil
import rs.lib.mp.pixi.Point
import rs.lib.mp.pixi.Sprite
import screen.BaseScreen
import screen.SwipeArea
import screen.ScreenUi
import screen.ScreenEvents
import task.PreloadTask
import app.animation.SlideTween
import yo.host.ui.alarm.AlarmListActivity
import yo.lib.gl.ui.inspector.InspectorFolder
import yo.lib.mp.gl.core.GlContext
import yo.lib.mp.gl.landscape.core.LandscapeRequest
import yo.lib.mp.gl.landscape.core.LandscapeView
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeInfoCollection
import yo.lib.mp.model.options.UiOptions

/**
 * Subclasses must implement initContent. The lateinit controllers have protected setters, so a
 * subclass must assign them before setOrientation, onExpandChanged, onCursorPhase or onPanelUpdate
 * read them.
 */
abstract class HomeScreen(awin: AppActivity) : BaseScreen(awin) {
    /**
     * Dispatched with null only when the screen moves between having no unfinished balloons and
     * having at least one.
     */
    @JvmField
    val sizeChanged = Signal<Event>()
    /** The HUD area over the landscape that swipes down to the inspector; sized by the layout. */
    val swipeArea: SwipeArea by lazy { SwipeArea(pagerController) }

    /**
     * Starts with colour 0. placeHud moves it next to content with alpha 0.5, and it is disposed
     * before the children.
     */
    protected val background = Background().apply { setColor(0) }
    /**
     * NaN never equals any value, so the first scrollTo call always passes its early-return check.
     */
    private var currentY = Float.NaN
    lateinit var alarmPromptController: AlarmPrompt
        protected set
    /** The layer over the HUD that shows the alarm prompt. */
    lateinit var alarmLayer: AlarmLayer
        protected set
    lateinit var debugPanelController: DebugPanelController
        protected set
    lateinit var parallaxPanelController: ParallaxPanelController
        protected set
    lateinit var reportWeatherButton: ReportWeatherButton
        protected set
    lateinit var forecastPanelController: ForecastPanelController
        protected set
    lateinit var timeBarController: TimeBarController
        protected set
    lateinit var infoFlowController: InfoFlowPanel
        protected set
    lateinit var inspectorFolderController: InspectorFolderController
        protected set
    lateinit var timeIndicatorController: TimeIndicatorController
        protected set
    lateinit var liveButtonController: LiveButtonController
        protected set
    lateinit var precipitationChanceController: PrecipitationChanceView
        protected set
    lateinit var restoreLandscapeViewButtonController: RestoreViewButton
        protected set
    protected lateinit var timeBarContainer: Container
    protected lateinit var copyrightBar: CopyrightBar
    lateinit var eventBox: EventBox
    var extraView: ForecastPanelContainer? = null
        protected set
    protected var statusBar: LocationWidget? = null

    /**
     * Created in onPreload, so reading it earlier throws. Its selected index holds the conflict y
     * in pixels, or -1 when the landscape declares no conflict level.
     */
    private lateinit var hudReadConflict: SelectionState
    /**
     * Registered on the landscape host in onPreload. It compares the stored view with the current
     * one by reference. It recomputes the HUD conflict on every event, even when the view has not
     * changed.
     */
    private val landscapeChangeListener = object: EventListener<Event> {
    override fun onEvent(event: Event?) {
        // Moves the visibility listener over when the current landscape is replaced
        if (landscapeView !== landscape) {
            landscapeView?.onChange?.remove(landscapeVisibilityListener)
            landscapeView?.landscape?.onMessage?.remove(landscapeMessageListener)
            landscapeView = landscape
            landscape.onChange.add(landscapeVisibilityListener)
            landscape.landscape.onMessage.add(landscapeMessageListener)
        }
        updateHudConflict()
    }
}
    // A tap on the town clock asks for the alarm list.
    private val landscapeMessageListener = EventListener<Any> {
        // Any message other than a LandscapeRequest with this id is ignored. The request is
        // forwarded to openAlarmsRequest, which onPreload answers by opening the alarm list.
        if ((it as? LandscapeRequest)?.id == "openAlarmClock") screenContext.openAlarmsRequest.dispatch(it)
    }
    /**
     * Attached only to the current landscape view. Any change on that view recomputes the conflict
     * line.
     */
    private val landscapeVisibilityListener = object: EventListener<Any> {
        override fun onEvent(e: Any?) {
            updateHudConflict()
        }
    }
    protected var game: Game? = null

    protected val doubleTouchListener = object: EventListener<Event> {
        override fun onEvent(event: Event?) {
            // The posted block may run after the screen is disposed, so the isDisposed check keeps
            // the menu from opening on a dead screen.
            Logger.getInstance().getMainThread().post {
                if (isDisposed) return@post
                openMainMenu()
            }
        }
    }

    /**
     * Folder phase when the swipe began: 0 or 1 from the open state, or the live phase if a swipe
     * was already running.
     */
    private var inspectorPhase = 0f
    private var scrollTween: SlideTween? = null
    /**
     * The expand value recorded in onExpandChanged. onCursorPhase measures cursor movement from
     * this value.
     */
    private var scrollStartY = 0f
    /**
     * True from an onExpandChanged that starts a folder swipe until the next onPanelUpdate.
     */
    private var inspectorMoving = false
    private var topOffsetValue = 0f

    private var landscapeView: LandscapeView? = null
    /**
     * Number of balloons that have started and not yet finished. It changes only through
     * setPendingCount.
     */
    private var pendingCount = 0
    private var sideBarValue : SideBar? = null

    /**
     * Built on first read with its direction set, and reused after that.
     */
    protected val sideBar: SideBar
        get() {
            if (sideBarValue == null) {
                sideBarValue = SideBar()
                sideBarValue!!.setDirection(3)
            }
            return sideBarValue!!
        }

    /**
     * Top edge used for balloon placement and for the hearts area.
     */
    var topOffset: Float
        get() = topOffsetValue
        set(value) {
            topOffsetValue = value
        }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an AlarmListActivity already in the task and
     * close the activities above it, instead of stacking a new copy.
     */
    private inner class OpenAlarmListAction
    constructor(private val home: HomeScreen) :
            () -> Unit {

        override fun invoke() {
            val intent = Intent(home.window.activity, AlarmListActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            home.window.activity.startActivity(intent)
        }
    }

    private val screenUi by lazy { ScreenUi(this) }

    /** Runs tasks on the screen's thread after the current work (ScreenEvents). */
    val events by lazy { ScreenEvents() }

    /** The screen's GL dialogs. */
    fun getUi(): ScreenUi = screenUi

    /** The LIVE button's bar. */
    fun getLiveBar(): LiveButtonController = liveButtonController

    fun getTimeBarPanel(): TimeBarController = timeBarController

    /** Shows a short message over the landscape. */
    fun showMessage(text: String) = showBalloon(text)

    open fun getHudReadConflict(): SelectionState {
        return hudReadConflict
    }

    /**
     * Throws IllegalStateException if no game has been added.
     */
    fun removeGame() {
        val game = game ?: throw IllegalStateException("Required value was null.")
        removeChild(game)
        invalidate()
    }

    /**
     * Stores the game and invalidates before apply runs, so the next layout pass includes it.
     */
    fun addGame(game: Game) {
        addChild(game)
        this.game = game
        invalidate()
        apply()
    }

    /**
     * Converts the renderer's land line from the landscape container's coordinates into this
     * screen's coordinates through global space. Only y is set on tempPoint and only y is read
     * back. While the balloon is pending, the fade layer dims to 0 over 1 s, and it fades back to
     * 1 over 2 s once the balloon shows. Throws, after recording the scheme key, when the theme
     * has no colour.
     */
    private fun createBalloon(text: String): Balloon {
        val uiManager = window.glRenderer.stage.uiManager
        val theme = uiManager.theme as AndroidYoTheme
        val renderer = landscape.renderer
        val container = renderer.root.container
        tempPoint.y = renderer.landY
        container.localToGlobal(tempPoint, tempPoint)
        globalToLocal(tempPoint, tempPoint)
        val landY = tempPoint.y
        val balloon = Balloon(theme, this)
        balloon.setTargetX(width / 2f)
        balloon.setTargetY(topOffsetValue)
        if (!landY.isNaN()) {
            val top = topOffsetValue
            // The balloon moves 20% of the way down to the land. For example, with top 100 and
            // landY 600 the target becomes 100 + 500 * 0.2 = 200.
            if (top < landY) {
                // Shift the balloon a little towards the land
                balloon.setTargetY(top + (landY - top) * 0.2f)
            }
        }
        balloon.setDirection(Balloon.defaultDirection())
        balloon.setStartScale(1.2f)
        balloon.setEndScale(2.4f)
        balloon.setLifetime(4000L)
        val alpha = uiManager.getStyle("alpha") as Float
        val color = uiManager.getStyle("color")
        if (color == null) {
            ErrorReporter.setCustomKey("scheme", uiManager.scheme.toString())
            throw IllegalStateException("color is null, see scheme variable")
        }
        balloon.setColor(color as Int)
        balloon.setAlpha(alpha)
        val textField = balloon.textField
        textField.setText(text)
        // 600 is in density-independent units, so at dpiScale 2 the text wraps at 600 * 2 = 1200
        // px.
        textField.setMaxWidth(600 * uiManager.dpiScale)
        val fadeLayer = landscape.renderer.fadeLayer
        val fadeTween = fadeLayer.fadeTween
        fadeTween.setTargets(floatArrayOf(0f))
        fadeTween.setDuration(1000L)
        fadeTween.start()
        balloon.onShow.once(object : EventListener<Any> {
            override fun onEvent(e: Any?) {
                if (!isDisposed) {
                    val tween = fadeLayer.fadeTween
                    tween.setTarget(1f)
                    tween.setDuration(2000L)
                    tween.start()
                }
            }
        })
        return balloon
    }

    /**
     * The area runs from topOffset down to the land line when the land lies below it, and to the
     * full height otherwise. An area shorter than 200 * dpiScale grows evenly up and down. For
     * example, with scale 2 and height 300 the minimum is 400, so the top moves up by 50 and the
     * height becomes 400. Throws if there is no stage or the UI atlas is not loaded.
     */
    fun createHearts(): HeartNotification {
        val areaWidth = width
        var areaHeight = height
        var areaY = topOffsetValue
        val renderer = landscape.renderer
        val container = renderer.root.container
        val point = Point()
        point.y = renderer.landY
        container.localToGlobal(point, point)
        globalToLocal(point, point)
        val landY = point.y
        if (!landY.isNaN() && topOffsetValue < landY) {
            areaHeight = landY - areaY
        }
        val stage = stage ?: throw IllegalStateException("Required value was null.")
        val scale = stage.uiManager.dpiScale
        val minHeight = 200 * scale
        if (areaHeight < minHeight) {
            areaY -= (minHeight - areaHeight) / 2
            areaHeight = minHeight
        }
        val hearts = HeartNotification(screenContext.threadHost)
        hearts.setSymbolName("Heart")
        hearts.setX(0f)
        hearts.setY(areaY)
        hearts.setWidth(areaWidth)
        hearts.setHeight(areaHeight)
        val atlas = GlContext.instance.coreTexturesRepo.uiAtlasLoader.atlas
            ?: throw IllegalStateException("Required value was null.")
        val sprite = atlas.createObject(hearts.symbolName) as Sprite
        // Scales the heart sprite so its smallest size is 20 * dpiScale pixels wide, whatever the
        // atlas size. The largest size is twice that.
        hearts.setMinScale(20 * scale / sprite.width)
        hearts.setMaxScale(hearts.minScale * 2f)
        hearts.setAlpha(if (environment.sky.isDark) 0.15f else 0.45f)
        hearts.setDuration(6000L)
        hearts.setCount(7)
        return hearts
    }

    /**
     * The count goes up before start and comes back down through a one-shot finish listener, so
     * every balloon adds exactly one pending unit while it runs.
     */
    fun showBalloon(text: String) {
        val balloon = createBalloon(text)
        balloon.onFinish.once(object : EventListener<Any> {
            override fun onEvent(e: Any?) {
                setPendingCount(pendingCount - 1)
            }
        })
        setPendingCount(pendingCount + 1)
        balloon.start()
    }

    /**
     * Maps the manifest's conflict level from landscape vector units to screen y as height + scale
     * * (-offsetY + level * vectorScale), truncated to Int. For example, with height 1000, scale
     * 0.5, offsetY 200, level 50 and vectorScale 2, the result is 1000 + 0.5 * (-200 + 100) = 950.
     * Throws if the landscape info is not loaded.
     */
    open fun updateHudConflict() {
        val info: LandscapeInfo = landscape.info ?: throw IllegalStateException("Required value was null.")
        val hudConflictLevel = info.manifest.defaultView.hudConflictLevel
        var conflictY = -1
        if (hudConflictLevel != -1) {
            val renderer = landscape.renderer
            val container = renderer.root.container
            conflictY = (height + container.scale * (-renderer.offsetY + hudConflictLevel * renderer.vectorScale)).toInt()
        }
        hudReadConflict.setSelectedIndex(conflictY)
    }

    protected open fun openMainMenu() {
        // A null controller does nothing, while a non-null controller of another type fails the
        // cast.
        val controller = window.screenController as AppController?
        controller?.showMenu()
    }

    /**
     * hudReadConflict and the landscape listeners are set up before initContent, because the
     * listeners call updateHudConflict. The debug and parallax panels and the thread loop start
     * only after initContent.
     */
    override fun onPreload(preloadTask: PreloadTask) {
        super.onPreload(preloadTask)

        screenContext.openAlarmsRequest.on {
            // Starting the activity is posted to the main thread, because the request can arrive
            // from the screen's own thread.
            Platform.getMainThread().post(OpenAlarmListAction(this))
        }
        // The flag is passed on as skipTrial. Selections are ignored unless the screen controller
        // is an AppController.
        screenContext.setLandscapeSelectedHandler { landscapeId: String, isForecast: Boolean ->
            if (window.screenController is AppController) {
                requestLandscapeChange(landscapeId, isForecast)
            }
        }
        landscapeHost.gestureController.onDoubleTap.on(this::onDoubleTouch)
        addChild(content)

        copyrightBar = CopyrightBar(this)
        eventBox = EventBox(window)
        val threadController = screenContext.threadHost
        setArrow(ArrowIcon(threadController))
        hudReadConflict = SelectionState()

        landscapeHost.onLandscapeChange.add(landscapeChangeListener)
        landscapeView = landscapeHost.landscapeView
        // Throws if the host has no landscape view at preload time.
        landscapeView!!.onChange.add(landscapeVisibilityListener)
        landscapeView!!.landscape.onMessage.add(landscapeMessageListener)

        initContent()

        debugPanelController = DebugPanelController(window)
        debugPanelController.start()
        parallaxPanelController = ParallaxPanelController(window)
        parallaxPanelController.start()
        getThreadController().loop.start()
    }
    protected abstract fun initContent()


    /**
     * The background and the landscape listeners are always released. The other objects are
     * created in onPreload, so they are disposed only when preloading happened.
     */
    override fun doBeforeChildrenDispose() {
        background.dispose()
        landscapeHost.onLandscapeChange.remove(landscapeChangeListener)
        if (landscapeView != null) {
            landscapeView!!.onChange.remove(landscapeVisibilityListener)
            landscapeView!!.landscape.onMessage.remove(landscapeMessageListener)
            landscapeView = null
        }
        if (isPreloaded) {
            landscapeHost.gestureController.onDoubleTap.off(this::onDoubleTouch)
            gestureHandler.detach()
            eventBox.dispose()
            header.dispose()
            debugPanelController.dispose()
            parallaxPanelController.dispose()
        }
        super.doBeforeChildrenDispose()
    }



    override fun getOrientation(): Int {
        return super.getOrientation()
    }



    /**
     * Ends any folder swipe. A phase strictly between 0 and 1 snaps to the nearer end, so 0.7
     * calls finishSwipe(true), while exactly 0 or 1 cancels. It also restores the interactivity
     * that onExpandChanged switched off.
     */
    override fun onPanelUpdate() {
        if (inspectorMoving) {
            inspectorMoving = false
            var v = inspectorFolderController.phase
            if (v != 0f && v != 1f) {
                var isDark = v > 0.5
                inspectorFolderController.finishSwipe(isDark)
            }
            else {
                inspectorFolderController.cancelSwipe()
            }
        }

        forecastPanelController.panel.setInteractive(true)
        timeBarController.timeBar.setInteractive(true)

    }


    /**
     * The folder follows the cursor as the start phase plus the distance moved since scrollStartY,
     * clamped to 0..1. For example, a start phase of 0 with scrollStartY 0.2 and v 0.5 gives 0.3.
     */
    override fun onCursorPhase(v: Float) {
        timeBarController.timeBar.getCursor().setAlphaPhase(v)
        if (inspectorMoving) {
            val phase = Math.min(1f, Math.max(0f, inspectorPhase + v - scrollStartY))
            inspectorFolderController.setPhase(phase)
        }
    }


    /**
     * A swipe starts only where the folder is shown, meaning portrait or a screen that is not
     * large. It also needs a swipe already running or a visible inspector, and the folder's open
     * state must differ from the requested one. Throws if the folder is missing. Panel and time
     * bar input are always switched off until onPanelUpdate.
     */
    override fun onExpandChanged(value: Float, expanded: Boolean) {
        val stage = requireStage()
        scrollStartY = value
        val folderPresent = stage.isPortraitOrientation || !DeviceProfile.isLargeScreen()
        val folder: InspectorFolder = inspectorFolderController.folder ?: throw IllegalStateException("Required value was null.")
        inspectorMoving = folderPresent && (inspectorFolderController.isSwiping || UiOptions.Hud.inspector.isVisible) && folder.isOpen != expanded

        if (inspectorMoving) {
            if (!expanded) {
                inspectorFolderController.inspector.setExpandable(false)
            }
            inspectorPhase = if (folder.isOpen) 1f else 0f
            if (inspectorFolderController.isSwiping) {
                inspectorPhase = inspectorFolderController.phase
            }
            inspectorFolderController.startSwipe(expanded)
        }
        forecastPanelController.panel.setInteractive(false)
        timeBarController.timeBar.setInteractive(false)
    }



    override fun setOrientation(value: Int) {
        // Setting the current orientation again skips all the refreshes below.
        if (super.getOrientation() == value) return
        super.setOrientation(value)
        liveButtonController.refreshVisibility()
        timeIndicatorController.refresh()
        inspectorFolderController.onOrientationChange()
        restoreLandscapeViewButtonController.updateVisibility()
        precipitationChanceController.refresh()
        infoFlowController.refresh()
        reportWeatherButton.refreshVisibility()
    }

    open fun setViewInteractive(value: Boolean) {
        background.setInteractive(value)
    }

    open fun showLandscapeView(value: Boolean) {
        placeHud(value, frontIndex)
    }


    /**
     * The front index puts the background right after content, and any other index puts it at
     * content's old slot, which sits below it.
     */
    open fun placeHud(landscape: Boolean, zIndex: Int) {
        // The front index puts the background right above the content, otherwise right below it
        val index = if (zIndex == frontIndex) children.indexOf(content) + 1 else children.indexOf(content)
        DisplayUtil.placeChild(this, background, landscape, index)
        background.setAlpha(0.5f)
        invalidate()
    }

    /**
     * The first call creates a 250 ms tween and jumps content straight to the target. Later calls
     * cancel any running tween and animate from the current y. Repeating the last target does
     * nothing.
     */
    protected fun scrollTo(value: Float) {
        if (currentY == value) return
        currentY = value
        var tween = scrollTween
        if (tween == null) {
            tween = TweenFactory.createYTween(content)
            tween.setDuration(250)
            scrollTween = tween
            content.setY(value)
        }

        tween.setTarget(value)
        if (tween.isRunning) {
            tween.cancel()
        }
        tween.start()
    }

    fun isPending(): Boolean {
        return pendingCount != 0
    }

    /**
     * sizeChanged fires only when zero is crossed: 0 to 1 and 1 to 0 dispatch, but 1 to 2 and 2 to
     * 1 do not.
     */
    private fun setPendingCount(value: Int) {
        if (pendingCount == value) return
        val wasPending = isPending()
        pendingCount = value
        if (wasPending != isPending()) {
            sizeChanged.dispatch(null)
        }
    }

    /**
     * Throws for an unknown landscape id. The app controller must be a MainController, or the cast
     * fails.
     */
    private fun requestLandscapeChange(landscapeId: String, skipTrial: Boolean) {
        val info: LandscapeInfo =
            LandscapeInfoCollection.get(landscapeId)
                ?: throw IllegalStateException("Required value was null.")
        val mainController: MainController = appContext.controller as MainController
        val trialController = LandscapeTrialController(mainController, info.id)
        trialController.skipTrial = skipTrial
        mainController.start(trialController)
    }


    fun onDoubleTouch(event: Event ) {
        // Only dev and test builds toggle the debug panel and consume the tap. Other builds leave
        // the event unconsumed.
        if (BuildFlags.isDevBuild || BuildFlags.isTestBuild) {
            (window.screenController as AppController).toggleDebugPanel()
            event.consumed = true
        }
    }


    companion object {
        /**
         * Shared by all instances. placeHud compares its zIndex argument only against frontIndex.
         */
        private var frontIndex = 1
        private var backIndex = 2

    }
}
