/*
 * Hosts the GL renderer in an Android surface view and moves input from the main thread to the GL
 * thread. Each touch is copied and queued to the stage, then fed to scroll and scale detectors,
 * whose callbacks queue their own stage events. A task queued after those recycles the copy.
 * Pausing can be deferred until the renderer reports it has paused, and subclasses supply
 * doGlSurfaceCreated plus optional doDispose and doTouchEvent.
 */
package yo.lib.gl.stage

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidevent.AndroidTouchEvent
import androidgl.AndroidRenderer
import androidx.core.view.GestureDetectorCompat
import app.model2.BuildFlags
import app.model2.Platform
import glthread.AndroidThreadController
import logging.Log2
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import rs.lib.mp.pixi.ScaleEvent
import rs.lib.mp.pixi.ScrollEvent
import rs.lib.mp.pixi.Stage
import rs.lib.mp.pixi.TouchEvent

abstract class YoGLSurfaceView(val c: Context) : GLSurfaceView(c) {
    val onSurfaceCreated = Signal<Event>()
    val onTouch = Signal<TouchEvent>()

    /**
     * onTouchEvent sets this before feeding the detectors, and the gesture callbacks require it to
     * be non-null, so they depend on that order.
     */
    var currentGlEvent: TouchEvent? = null
    var isSurfaceCreated = false

    var isPaused = false
        private set
    /**
     * True only after super.onPause() has actually run in deferred mode; onResume checks it to
     * decide whether super.onResume() is needed.
     */
    var isSuperPause = false
    val renderer = AndroidRenderer("app", this, object : AndroidRenderer.Listener {})
    private val simpleGestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val millis = System.currentTimeMillis()
            // The framework's event is only valid during this call, so a copy is taken; the queued
            // task recycles the copy after the stage has used it.
            val e = MotionEvent.obtain(e2)
            val event = ScrollEvent(checkNotNull(currentGlEvent), AndroidTouchEvent(e, millis), distanceX, distanceY)
            queueEvent {
                stage.handleScrollEvent(event)
                e.recycle()
            }
            return true
        }
    })

    private val scaleGestureDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The last argument marks the phase: 1 on begin, 0 while scaling, 2 on end.
            val event = ScaleEvent(checkNotNull(currentGlEvent), detector.focusX, detector.focusY, detector.scaleFactor, 0)
            queueEvent { stage.handleScaleEvent(event) }
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            val event = ScaleEvent(checkNotNull(currentGlEvent), detector.focusX, detector.focusY, detector.scaleFactor, 1)
            queueEvent { stage.handleScaleEvent(event) }
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            val event = ScaleEvent(checkNotNull(currentGlEvent), detector.focusX, detector.focusY, detector.scaleFactor, 2)
            queueEvent { stage.handleScaleEvent(event) }
        }
    })

    private val onGlSurfaceCreatedHandler = EventListener<Any> {
        isSurfaceCreated = true
        doGlSurfaceCreated()
        onSurfaceCreated.onNext(Event("created"))
    }

    // Completes a deferred pause once the renderer reports it has paused
    private val onPausedRender = EventListener<Any> {
        Platform.mainThreadController().post {
            // If a resume arrived first, it has already cleared isPaused; if the notice repeats,
            // isSuperPause is already set. Either way, the late pause is skipped.
            if (!isPaused) return@post
            if (isSuperPause) return@post
            isSuperPause = true
            super.onPause()
        }
    }

    init {
        // The context factory is not used on Samsung Galaxy Tab devices with API 19
        val supportsEs3 = (Build.VERSION.SDK_INT == 19 && android.os.Build.MODEL.indexOf("Samsung Galaxy Tab") == 0) == false
        if (Build.VERSION.SDK_INT > 18 && supportsEs3) {
            setEGLContextClientVersion(2)
            setEGLContextFactory(ContextFactory())
        }
        else {
            setEGLContextClientVersion(2)
        }
        renderer.onRenderPaused.add(onPausedRender)
        renderer.onSurfaceCreated.add(onGlSurfaceCreatedHandler)

        // The config chooser must be set before setRenderer, as GLSurfaceView requires. A failure
        // here is only logged, and setup continues.
        try {
            // Impress Cube gets a 16-bit depth buffer
            if (android.os.Build.MODEL == "Impress Cube") {
                super.setEGLConfigChooser(8, 8, 8, 8, 16, 1)
            }
            else {
                // This branch asks for the same 8-bit red, green, blue and alpha but no depth
                // buffer.
                super.setEGLConfigChooser(8, 8, 8, 8, 0, 1)
            }
        }
        catch (e: Exception) {
            Log2.error(e)
        }
        setRenderer(renderer)
        renderMode = RENDERMODE_CONTINUOUSLY
        if (Log2.preserveEglContextOnPause) {
            setPreserveEGLContextOnPause(true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!BuildFlags.isQuickScaleEnabled) scaleGestureDetector.setQuickScaleEnabled(false)
        }
    }

    fun dispose() {
        if (isSurfaceCreated) {
            renderer.threadController.dispose(true)
        }
        doDispose()
        renderer.onRenderPaused.remove(onPausedRender)
        renderer.onSurfaceCreated.remove(onGlSurfaceCreatedHandler)
        renderer.dispose()
    }

    open protected fun doDispose() {
    }

    abstract protected fun doGlSurfaceCreated()

    protected val stage: Stage
        protected get() = renderer.stage

    val threadController: AndroidThreadController
        get() = renderer.threadController as AndroidThreadController

    fun onAppActivityResume() {
        Log2.log("AppGlSurface.onAppActivityResume()")
    }

    override fun onPause() {
        isPaused = true
        // When the pause is deferred, super.onPause() is called later from onPausedRender
        if (Log2.deferPause) return
        super.onPause()
    }

    override fun onResume() {
        if (isPaused) {
            isPaused = false
        }
        // Trace with deferPause on: onPause sets isPaused and returns; the render-paused notice
        // then runs super.onPause and sets isSuperPause; onResume clears both and calls
        // super.onResume. If onResume comes before the notice, isSuperPause is still false, so it
        // returns without calling super.onResume.
        if (Log2.deferPause && !isSuperPause) {
            return
        }
        super.onResume()
        isSuperPause = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        Platform.mainThreadController().checkThread()
        val millis = System.currentTimeMillis()
        val eventCopy = MotionEvent.obtain(event)
        val glEvent = AndroidTouchEvent(eventCopy, millis)
        currentGlEvent = glEvent
        queueEvent {
            // Touches that arrive before the renderer is ready are dropped, but their copy is
            // still recycled by the later task.
            if (renderer.isReady()) {
                stage.handleTouchEvent(glEvent, millis)
            }
        }
        simpleGestureDetector.onTouchEvent(event)
        scaleGestureDetector.onTouchEvent(event)
        // This task is queued after the touch task and after any gesture tasks the detectors just
        // queued, so the copy is recycled only once all of them have run.
        queueEvent { (glEvent.nativeEvent as MotionEvent).recycle() }
        val result = doTouchEvent(event)
        val touchTime = Platform.now()
        // Listeners receive the original event stamped with Platform.now(), not the copy held by
        // the GL thread.
        onTouch.dispatch(AndroidTouchEvent(event, touchTime))
        return result
    }

    open protected fun doTouchEvent(e: MotionEvent?): Boolean {
        return true
    }
}
