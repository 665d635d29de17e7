package screen

import app.guide.MainController
import geometry.Layout
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal
import rs.lib.mp.gl.ui.SwipeController
import rs.lib.mp.pixi.Container
import rs.lib.mp.pixi.ScaleEvent
import rs.lib.mp.pixi.ScrollEvent
import rs.lib.mp.pixi.Stage
import rs.lib.mp.pixi.TouchEvent
import android.view.MotionEvent
import rs.lib.mp.thread.ThreadController
import yo.host.ui.AppActivity
import yo.lib.mp.model.YoModel

/** Keeps the screen's children where the screen puts them and sizes the screen to its stage. */
internal class ScreenLayout : Layout() {
    override fun apply(target: Container) {
        for (child in target.children) {
            Layout.validate(child)
        }
        val stage = target.stage ?: return
        Layout.setSize(target, stage.width, stage.height)
    }
}

/** What the screen's parts share: the thread they run on and the requests they send out. */
class ScreenContext(private val window: AppActivity) {
    val openAlarmsRequest = Signal<Any>()
    var landscapeSelectedHandler: ((String, Boolean) -> Unit)? = null
        private set
    val threadHost: ThreadController get() = window.getThreadController()

    fun setLandscapeSelectedHandler(handler: (String, Boolean) -> Unit) {
        landscapeSelectedHandler = handler
    }
}

/** The app the screen runs in: its model and its main controller. */
class AppContext(private val window: AppActivity) {
    val controller: MainController get() = window.mainController

    fun getModel(): YoModel = YoModel
}

/** The sky over the screen: dark while the landscape's sun is below the horizon. */
class Environment(private val window: AppActivity) {
    val sky = Sky()

    inner class Sky {
        val isDark: Boolean
            get() = window.engine.landscapeHost.context.lightModel.isNight()
    }
}

/**
 * The screen's panel pager: expand() opens the panel (swipe to page 1) and collapse() closes it;
 * each move tells the screen the expand phase, the cursor phase and then that the panel is done.
 */
class PagerController(private val screen: BaseScreen) {
    private val swipeController = SwipeController()

    fun getSwipeController(): SwipeController = swipeController

    val isExpanded: Boolean get() = swipeController.mode == 1

    fun expand() = swipe(1)

    fun collapse() = swipe(0)

    private fun swipe(page: Int) {
        screen.onExpandChanged(swipeController.progress, page == 1)
        swipeController.swipeTo(page)
        screen.onCursorPhase(1f - page)
        screen.onPanelUpdate()
    }
}

/** The look of the screen's panels. */
class UiContext {
    fun getPanelStyle(): String = "landscapePanel"
}

/** Whether the landscape preview panel shows. */
class PanelState {
    @JvmField
    var visible = false
}

/**
 * The landscape's gestures on the stage: a pinch or a scroll is a transform of the landscape view
 * (scale and position); onTransformingChange tells when one starts and when it ends (the finger
 * leaves the screen). A double tap goes to the landscape host's gestureController.onDoubleTap.
 */
class LandscapeInteraction(private val window: AppActivity) {
    private val transformGesture = TransformGesture()
    private val stage: Stage get() = window.getRenderer().stage

    private var lastTapTime = 0L

    private val scaleListener = rs.lib.mp.event.EventListener<ScaleEvent> { e ->
        transformGesture.setTransforming(e.phase != 2)
        if (e.phase == 0) window.engine.landscapeHost.landscapeView?.transform(e.scaleFactor, 0f, 0f)
    }
    private val scrollListener = rs.lib.mp.event.EventListener<ScrollEvent> { e ->
        transformGesture.setTransforming(true)
        window.engine.landscapeHost.landscapeView?.transform(1f, -e.distanceX, -e.distanceY)
    }
    /** A finger leaving the screen ends the transform; two taps within 300 ms are a double tap. */
    private val touchListener = rs.lib.mp.event.EventListener<TouchEvent> { e ->
        timeSwipe(e)
        if (e.action != MotionEvent.ACTION_UP) return@EventListener
        if (transformGesture.isTransforming()) {
            transformGesture.setTransforming(false)
            lastTapTime = 0L
        } else if (lastTapTime != 0L && e.time - lastTapTime <= 300) {
            lastTapTime = 0L
            window.engine.landscapeHost.gestureController.onDoubleTap.dispatch(Event("doubleTap"))
        } else {
            lastTapTime = e.time
        }
    }

    private var swipeStartX = Float.NaN
    private var swipeStartTime = 0L
    private var swiping = false

    /**
     * The time swipe: a horizontal drag that starts on the landscape below the HUD moves the
     * moment as a drag of the time bar does; the landscape view's onSwipeStart and onSwipeEnd
     * tell of it. A move under 10 px is no swipe (a tap).
     */
    private fun timeSwipe(e: TouchEvent) {
        val screen = window.screenController?.getHomeScreen() ?: return
        val view = window.engine.landscapeHost.landscapeView ?: return
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                swipeStartX = if (e.y > screen.swipeArea.height) e.x else Float.NaN
                swipeStartTime = window.locationContext.momentModel.moment.getTime()
            }
            MotionEvent.ACTION_MOVE -> {
                if (swipeStartX.isNaN() || transformGesture.isTransforming()) return
                val dx = e.x - swipeStartX
                if (!swiping && Math.abs(dx) < 10) return
                if (!swiping) {
                    swiping = true
                    view.onSwipeStart.dispatch(Event("swipeStart"))
                }
                screen.timeBarController.timeBar.dragTime(swipeStartTime, dx)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                swipeStartX = Float.NaN
                if (swiping) {
                    swiping = false
                    view.onSwipeEnd.dispatch(Event("swipeEnd"))
                }
            }
        }
    }

    fun attach() {
        stage.onScaleEvent.add(scaleListener)
        stage.onScrollEvent.add(scrollListener)
        stage.onTouchEvent.add(touchListener)
    }

    fun detach() {
        stage.onScaleEvent.remove(scaleListener)
        stage.onScrollEvent.remove(scrollListener)
        stage.onTouchEvent.remove(touchListener)
    }

    fun getTransformGesture(): TransformGesture = transformGesture

    class TransformGesture {
        val onTransformingChange = Signal<Any>()
        private var transforming = false

        fun isTransforming(): Boolean = transforming

        fun setTransforming(value: Boolean) {
            if (transforming == value) return
            transforming = value
            onTransformingChange.dispatch(null)
        }
    }
}

/**
 * The HUD area over the landscape that the pager swipes down to open the inspector; the screen's
 * layout gives it the HUD's height.
 */
class SwipeArea(private val pager: PagerController) : rs.lib.mp.gl.ui.UiContainer() {
    fun getSwipeController(): rs.lib.mp.gl.ui.SwipeController = pager.getSwipeController()
}

/** The GL screen's UI services: its dialog manager, whose dialogs go on the screen, and its buttons. */
class ScreenUi(private val screen: BaseScreen) {
    private val dialogManager = id.DialogManager(screen)

    fun getDialogManager(): id.DialogManager = dialogManager

    /** A new controller of the screen's location-search button (see ui.ButtonController). */
    fun createButtonController(): ui.ButtonController = ui.ButtonController(screen)
}

/** The screen's task queue: a task added runs on the main thread after the work already posted. */
class ScreenEvents {
    fun add(task: app.model2.Runnable2) {
        app.runtime.AppRuntime.getInstance().getMainThreadController().post { task.run() }
    }
}

/**
 * The screen's layers over the HUD. The top one is the weather inspector: hidden while the
 * inspector folder is closed, shown (and laid out) once it opens.
 */
class ScreenLayers(private val homeScreen: app.forecast.HomeScreen) {
    fun getTopLayer(): rs.lib.mp.ui.LayoutContainer = homeScreen.inspectorFolderController.inspector
}
