package app.forecast

import layout.BoxLayout
import i18n.Localizer
import network.ConnectivityMonitor
import platform.DisplayUtils
import logging.Log2
import app.runtime.AppRuntime as Logger
import rs.lib.mp.gl.ui.ProgressIndicator
import app.model2.BuildFlags
import util.LogBuffer
import util.RetryTimer
import util.StackTraces

/**
 * Shows the landscape loading message and progress, the error message and a retry button.
 */
class LandscapePanel : rs.lib.mp.ui.UiPanel {
    private val host: yo.lib.mp.gl.landscape.core.LandscapeHost
    /**
     * When true, update() always hides the whole panel, whatever the loading state; otherwise the
     * panel's visibility follows the message button.
     */
    protected var autoHide: Boolean = false
    /**
     * Landscape whose content task is observed; landscapeChangeListener replaces it, and every
     * listener reads the task from it at call time, not from a cached copy.
     */
    private var landscape: yo.lib.mp.gl.landscape.core.Landscape
    /**
     * Retry timer whose callback is errorCheck; errorListener and doStageAdded start it only when
     * Logger reports a connection, and a retry, a finish or a landscape change resets it.
     */
    private val loadingController: RetryTimer

    /**
     * The layout box is built from the host's stage before any field is set, through the
     * companion, so a host without a stage fails here with IllegalStateException.
     */
    constructor(landscapeHost: yo.lib.mp.gl.landscape.core.LandscapeHost) : super(rs.lib.mp.ui.LayoutBox(createSettings(landscapeHost.getStage() ?: throw IllegalStateException("Required value was null.")))) {
        this.host = landscapeHost
        this.landscape = landscapeHost.getLandscape()
        // errorCheck is declared below but is already initialized here, because property
        // initializers run before a secondary constructor's body.
        this.loadingController = RetryTimer(errorCheck)
        name = "landscapePanel"

        val stage = landscapeHost.getStage() ?: throw IllegalStateException("Required value was null.")
        val themeManager = stage.getUiManager()
        val scale = themeManager.getScale()

        // non-interactive button that shows the loading or error message
        val button = rs.lib.mp.gl.ui.Button()
        button.name = "yo-transparent-button"
        button.setPressEffect("alpha")
        button.setFocusEffect("color")
        // The button is only a label for the loading or error text, so it takes no input.
        button.setInteractive(false)
        button.init()
        val t = themeManager.getTheme() ?: throw IllegalStateException("Required value was null.")
        button.getTextSettings().setFontStyle(t.getFontStyle())
        // All three children start hidden; update() sets their visibility from the task state.
        button.setVisible(false)

        val content = getContent() ?: throw IllegalStateException("Required value was null.")
        content.addChild(button)
        this.transparentButton = button

        // loading progress
        val progressIndicator = ProgressIndicator()
        // White fill at 0.8 alpha over a white track at 0.2 alpha, so the filled part shows only
        // as brighter white.
        progressIndicator.setFillColor(0xffffff)
        progressIndicator.setBackgroundColor(0xffffff)
        progressIndicator.setFillAlpha(0.8f)
        progressIndicator.setBackgroundAlpha(0.2f)
        // The bar is 8 units tall, multiplied by the UI scale.
        progressIndicator.setHeight(8 * scale)
        content.addChild(progressIndicator)
        this.progressBar = progressIndicator

        // retry button
        val retryButton = rs.lib.mp.gl.ui.Button()
        retryButton.name = "yo-transparent-button"
        retryButton.setPressEffect("alpha")
        retryButton.setFocusEffect("color")
        retryButton.init()
        retryButton.getTextSettings().setFontStyle(t.getFontStyle())
        retryButton.getTextSettings().setText(Localizer.translate("Retry"))
        retryButton.setIconPosition(2)
        // The retry button joins focus navigation only when DisplayUtils.useFocus is set.
        if (DisplayUtils.useFocus) {
            retryButton.setFocusable(true)
        }
        retryButton.sizeToContent = true
        retryButton.onAction.add(retryListener)
        retryButton.setIcon(yo.lib.mp.gl.core.GlContext.getInstance().getUiAtlas().getTexture("reload"))
        // padding is 0 times scale, so the pivot is zero at every scale.
        val padding = 0 * scale
        retryButton.setPivotX(padding)
        retryButton.setPivotY(padding)
        // Keeps a touch target of at least 44 by 44 units times the scale, even when the content
        // is smaller.
        retryButton.minTouchWidth = 44 * scale
        retryButton.minTouchHeight = 44 * scale
        retryButton.setVisible(false)

        content.addChild(retryButton)
        this.retryButton = retryButton
        // The timer name carries the stage name, which tells timers from different stages apart.
        loadingController.name = "LandscapePanel, stage=" + stage.name
    }

    /**
     * Callback for loadingController: if the current task still has an error, it calls
     * cancelLoading(false), passing false as the updatePanel argument, and then refreshes the
     * panel.
     */
    private val errorCheck: () -> Unit = {
        val task = landscape.getContentTask()
        if (task.getError() != null) {
            cancelLoading(false)
        }
    }

    private val transparentButton: rs.lib.mp.gl.ui.Button
    private val progressBar: ProgressIndicator
    private val retryButton: rs.lib.mp.gl.ui.Button

    /**
     * Manual retry: it resets the timer first so a pending automatic attempt is cleared, then
     * calls cancelLoading(true).
     */
    private val retryListener: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> = object: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> {
        override fun onEvent(event: rs.lib.mp.event.Event) {
            loadingController.reset()
            cancelLoading(true)
        }
    }

    /**
     * Calls landscape.setLoading(true, updatePanel) and then redraws the panel; the retry button,
     * errorCheck, regained connectivity, a landscape change and doStageAdded all use it.
     */
    private fun cancelLoading(updatePanel: Boolean) {
        landscape.setLoading(true, updatePanel)
        update()
    }

    /**
     * True while stageWaitListener is registered on ConnectivityMonitor; every add and remove
     * checks it first, so the listener is never added twice or removed when absent.
     */
    private var errorListening: Boolean = false

    /**
     * A new load has started, so any pending retry timer is stopped before the panel shows the
     * loading state.
     */
    private val startListener: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> = object: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> {
        override fun onEvent(event: rs.lib.mp.event.Event) {
            if (loadingController.isRunning()) {
                loadingController.stop()
            }
            update()
        }
    }

    private val progressListener: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> = object: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> {
        override fun onEvent(event: rs.lib.mp.event.Event) {
            val task = landscape.getContentTask()
            // Fraction of units done; 3 of 12 units gives 0.25, which is shown as 25. With 0 of 0
            // units the result is NaN, and it becomes 0.
            var progress = task.getUnits().toFloat() / task.getTotalUnits().toFloat()
            if (java.lang.Float.isNaN(progress)) {
                progress = 0f
            }
            this@LandscapePanel.progressBar.setProgress(progress * 100)
        }
    }

    /**
     * When an error arrives, this first syncs the connectivity listener. If an error is present,
     * the error event must exist or this throws. If Logger reports a connection, it starts the
     * retry timer. It then redraws the panel.
     */
    private val errorListener: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> = object: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> {
        override fun onEvent(event: rs.lib.mp.event.Event) {
            updateStageListener()
            val task = landscape.getContentTask()
            val error = task.getError()

            if (error!=null) {
                val errorEvent = task.getErrorEvent()
                if(errorEvent==null){
                    throw IllegalStateException("contentTask.getErrorEvent() is null, error=$error, contentTask.isFinished()=${task.isFinished()}")
                }
                val dump = Logger.getInstance().isConnected()
                if (dump) {
                    loadingController.start()
                }
            }

            update()
        }
    }

    /**
     * On finish, this resets the timer and drops the connectivity wait. A cancelled task leaves
     * the panel unchanged, because update() is skipped.
     */
    private val finishListener: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> = object: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> {
        override fun onEvent(event: rs.lib.mp.event.Event) {
            val task = landscape.getContentTask()
            threadController.checkThread()
            loadingController.reset()
            if (errorListening) {
                errorListening = false
                ConnectivityMonitor.getOnChange().remove(stageWaitListener)
            }
            if (task.isCancelled()) return
            update()
        }
    }

    /**
     * Waits for connectivity after an offline error. It ignores changes while disconnected. Once
     * connected, it unregisters itself and posts cancelLoading(true) to the stage's thread
     * controller. If the panel has no stage, it does nothing.
     */
    private val stageWaitListener: rs.lib.mp.event.EventListener<Any> = object: rs.lib.mp.event.EventListener<Any> {
        override fun onEvent(event: Any) {
            val stageModel = ConnectivityMonitor
            if (!stageModel.isConnected()) return
            if (this@LandscapePanel.errorListening) {
                this@LandscapePanel.errorListening = false
                stageModel.getOnChange().remove(this)
            }
            val stage = getStage() ?: return
            stage.getThreadController().post { cancelLoading(true) }
        }
    }

    /**
     * Moves the four task listeners from the old landscape's task to the new one, stops the old
     * landscape's load if it had started, and resets the timer. If the new task already carries an
     * error, it reloads at once.
     */
    private val landscapeChangeListener: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> = object: rs.lib.mp.event.EventListener<rs.lib.mp.event.Event> {
        override fun onEvent(event: rs.lib.mp.event.Event) {
            val videoEvent = event as yo.lib.mp.gl.landscape.core.LandscapeChangeEvent
            val old = videoEvent.oldLandscape
            if (old != null) {
                val task = old.getContentTask()
                task.onStartSignal.remove(startListener)
                task.onProgressSignal.remove(progressListener)
                task.onErrorSignal.remove(errorListener)
                task.onFinishSignal.remove(finishListener)
                if (old.isLoadStarted()) {
                    old.setLoading(false, true)
                }
            }

            // A change event must carry a new landscape; without one this throws.
            val new = videoEvent.newLandscape ?: throw IllegalStateException("Required value was null.")
            val task = new.getContentTask()
            task.onStartSignal.add(startListener)
            task.onProgressSignal.add(progressListener)
            task.onErrorSignal.add(errorListener)
            task.onFinishSignal.add(finishListener)

            landscape = new
            loadingController.reset()

            if (task.getError() != null) {
                cancelLoading(true)
            }
            update()
        }
    }

    /**
     * Keeps stageWaitListener registered only while the task has an error and Logger reports no
     * connection; in every other state it unregisters the listener.
     */
    private fun updateStageListener() {
        val task = landscape.getContentTask()
        if (task.getError() != null && !Logger.getInstance().isConnected()) {
            if (!errorListening) {
                errorListening = true
                ConnectivityMonitor.getOnChange().add(stageWaitListener)
            }
        } else {
            if (errorListening) {
                errorListening = false
                ConnectivityMonitor.getOnChange().remove(stageWaitListener)
            }
        }
    }

    /**
     * Updates this panel depending on state of landscape content loading
     */
    private fun update() {
        val task = landscape.getContentTask()
        val landscapeHolder = host
        val model = landscapeHolder.getLandscape()
        val stage = landscapeHolder.getStage() ?: throw IllegalStateException("Required value was null.")
        val themeManager = stage.getUiManager()
        val scale = themeManager.getScale()
        (transparentButton.getTextField() ?: throw IllegalStateException("Required value was null.")).setMaxWidth(DisplayUtils.getScreenWidth() - 20 * scale)
        val error = task.getError()
        var info = model.getInfo()
        var name: String? = info?.getManifest()?.getName()
        var visible = false
        var buttonVisible: Boolean
        // There are three states. With an error, the message button shows an error message. With
        // no error and the task not running, everything is hidden. Otherwise it shows the loading
        // message.
        if (error != null) {
            var message = Localizer.translate("Landscape")
            if (name != null) {
                message += " \u0022" + Localizer.translate(name) + "\u0022"
            }
            val reason = error.getReason()
            // With a reason, the translated reason goes on a second line under the landscape
            // title. Without one, the translated "Error" is appended on the same line.
            message = if(reason!=null){
                """
                    $message
                    ${Localizer.translate(reason)}
                    """.trimIndent()
            }
            else {
                "$message " + Localizer.translate("Error")
            }
            transparentButton.setMessage(message)
            buttonVisible = true
        } else if (!task.isRunning()) {
            buttonVisible = false
        } else {
            transparentButton.setMessage(Localizer.translate("Loading landscape..."))
            buttonVisible = true
        }
        transparentButton.setVisible(buttonVisible)
        // The progress bar shows only while the task runs without an error.
        progressBar.setVisible(task.isRunning() && error == null)

        var progress = task.getUnits().toFloat() / task.getTotalUnits().toFloat()
        if (java.lang.Float.isNaN(progress)) {
            progress = 0f
        }
        progressBar.setProgress(progress * 100)
        // The retry button shows exactly when there is an error.
        visible = error != null
        // An error without an error event is treated as an inconsistent state. Debug builds throw
        // with the construction stack and the log dump; other builds log the same details.
        if(error!=null&&task.getErrorEvent()==null){
            val details = """
                    error=$error, contentTask.isFinished()=${task.isFinished()}, landscape=$landscape, error.constructionStack...
                    ${StackTraces.format(error.getConstructionStack())}
                    log...
                    ${LogBuffer.dump()}
                    """.trimIndent()

            if (BuildFlags.debug) {
                throw IllegalStateException("LandscapePanel, contentTask.getErrorEvent() is null, $details")
            } else {
                Log2.error("LandscapePanel, contentTask.getErrorEvent() is null", details)
            }
        }
        retryButton.setVisible(visible)
        // Visibility is set after the children are configured, so invalidate and apply lay out the
        // final state.
        setVisible(if (autoHide) false else buttonVisible)
        invalidate()
        apply()
    }

    /**
     * Disposes the timer and removes the connectivity listener if it is registered, before the
     * base panel is disposed.
     */
    override fun doDispose() {
        loadingController.dispose()
        if (errorListening) {
            errorListening = false
            ConnectivityMonitor.getOnChange().remove(stageWaitListener)
        }
        super.doDispose()
    }

    /**
     * On attach, this syncs the connectivity wait. A task that already has an error starts the
     * timer when connected, then reloads if the task is running or logs a warning if it is not. It
     * then subscribes to the host and task signals and redraws from a hidden start.
     */
    override fun doStageAdded() {
        super.doStageAdded()
        updateStageListener()
        val task = landscape.getContentTask()
        val error = task.getError()
        if (error != null) {
            if (Logger.getInstance().isConnected()) {
                loadingController.start()
            }
            if(task.isRunning()){
                cancelLoading(true)
            } else {
                Log2.warning("contentTask.getError() != null, but task not running, contentTask.getError()=" + error)
            }
        }
        host.onLandscapeChange.add(landscapeChangeListener)
        task.onStartSignal.add(startListener)
        task.onProgressSignal.add(progressListener)
        task.onErrorSignal.add(errorListener)
        task.onFinishSignal.add(finishListener)
        setVisible(false)
        update()
    }

    /**
     * Mirrors doStageAdded: it stops the timer, drops the connectivity wait, and unsubscribes from
     * the host and the current task's signals.
     */
    override fun doStageRemoved() {
        super.doStageRemoved()
        if (loadingController.isRunning()) {
            loadingController.stop()
        }
        if (errorListening) {
            errorListening = false
            ConnectivityMonitor.getOnChange().remove(stageWaitListener)
        }
        host.onLandscapeChange.remove(landscapeChangeListener)
        val task = landscape.getContentTask()
        task.onStartSignal.remove(startListener)
        task.onProgressSignal.remove(progressListener)
        task.onErrorSignal.remove(errorListener)
        task.onFinishSignal.remove(finishListener)
        if (landscape.isLoadStarted()) {
            // cancel only if load started
            landscape.setLoading(false, true)
        }
    }

    companion object Companion {

        /**
         * Static entry point, because the constructor needs the layout in its super call before
         * the instance exists.
         */
        fun createSettings(stage: rs.lib.mp.pixi.Stage): BoxLayout {
            return buildSettings(stage)
        }

        private fun buildSettings(stage: rs.lib.mp.pixi.Stage): BoxLayout {
            val themeManager = stage.getUiManager()
            val scale = themeManager.getScale()
            val result = BoxLayout()
            result.setAlignment(5)
            // The gap between stacked children is 4 units times the UI scale.
            result.setGap(4 * scale)
            return result
        }
    }
}
