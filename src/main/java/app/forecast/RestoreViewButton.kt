/*
 * Manages a "Restore view" button that slides in while the landscape is being transformed and for
 * a delay afterwards. Tapping it animates the landscape back to its default transform and clears
 * the saved transform for the current orientation. updateVisibility makes every show-or-hide
 * decision. It is driven by transform-gesture changes, the delay timer, button state changes and
 * landscape changes, and it slides the view between visibleX and hiddenX with a tween that is
 * created lazily. Layout code supplies both positions through setHiddenX and setVisibleX, and
 * dispose undoes every subscription the object made.
 */
package app.forecast

import app.animation.Animation2
import app.animation.SlideTween
import i18n.Localizer
import logging.Log2
import app.model2.Platform
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.gl.ui.Button
import rs.lib.mp.gl.ui.UiManager
import app.time.DelayTimer
import app.animation.TweenFactory as Tweens
import yo.lib.mp.gl.core.GlContext as GlResources

class RestoreViewButton(private val host: HomeScreen) {
    private val view = Button()
    /**
     * The last decision from updateVisibility; it returns early when this matches, so
     * subscriptions and slides happen only on a real change.
     */
    private var isShown = false
    private var visibleX = 0
    private var hiddenX = 0
    private var slideTween: SlideTween? = null
    private var delayTimer: DelayTimer? = null
    private var skipAnimation = false
    /**
     * NaN never equals any float, so the first moveTo call always gets past its early return and
     * creates the tween.
     */
    private var x = Float.NaN

    /**
     * The view stays visible for the whole slide, including a slide out, and is hidden at the end
     * only if isShown is then false.
     */
    private val animationListener = object : Animation2.AnimationListener {
        override fun onAnimationStart(animation: Animation2) {
            view.setVisible(true)
        }

        override fun onAnimationEnd(animation: Animation2) {
            view.setVisible(isShown)
        }

        override fun onAnimationCancel(animation: Animation2) {

        }

        override fun onAnimationRepeat(animation: Animation2) {

        }
    }

    private val eventListener = EventListener<Event> {
        updateVisibility()
    }

    init {
        // Construction throws IllegalStateException unless the host already has a stage and the UI
        // manager has a theme.
        val stage = host.stage ?:
            throw IllegalStateException("Required value was null.")
        val uiManager: UiManager = stage.uiManager
        Localizer.onChange.subscribe(this::onLocaleChange)
        host.getLandscapeInteraction().getTransformGesture().onTransformingChange.subscribe(this::onLandscapeTransformingChange)
        view.isIconButton = true
        view.init()
        val theme = uiManager.getTheme()
            ?: throw IllegalStateException("Required value was null.")
        view.requireLabel().setStyle(theme.getLabelStyle())
        view.setHudReadConflict(host.getHudReadConflict())
        val picture = GlResources.getInstance().uiAtlas.getSprite("undo")
        view.setIconPosition(0)
        view.picture = picture
        view.onAction.subscribe(this::onAction)
        view.onStateChange.subscribe(this::onStateChange)
        view.requireLabel().setText(Localizer.translate("Restore view"))
        // With no transform, no timer and no state 2 at construction, visible comes out false,
        // matching isShown, so nothing moves yet.
        updateVisibility()
    }

    private fun onAction(e: Event) {
        Log2.log("action")
        val landscapeView = host.getWindow().getGlController().getHomeScreen().getLandscapeView()
        val transformHolder = landscapeView.getTransformAnimator()
        // Without a default transform the tap does nothing, and the timer keeps running.
        val transform = transformHolder.defaultTransform ?: return

        transformHolder.animateTo(transform, 0.001f)
        val stage = landscapeView.stage
        val orientation = stage?.orientation ?:
            throw IllegalStateException("Required value was null.")
        val landscapeInfo = landscapeView.getLandscapeInfo() ?:
            throw IllegalStateException("Required value was null.")
        val originalValues = landscapeInfo.getMainInfo()
        // Drop the saved transform for the current orientation
        Platform.getMainThreadController().enqueue {
            // orientation was captured before enqueueing, so the task clears the entry for the
            // orientation current at tap time, even if it has changed since.
            val values = originalValues.getOrientationInfo(orientation)
            values.transform = null
            originalValues.invalidateAll()
            originalValues.apply()
        }
        // Stopping the timer ends the grace period, so the button hides unless a transform is
        // still running or the button is in state 2.
        delayTimer?.stop()
        updateVisibility()
    }

    /**
     * Subscribed only while the button is shown; any landscape change ends the grace period in the
     * same way as a tap.
     */
    private fun onLandscapeChange(e: Event) {
        delayTimer?.stop()
        updateVisibility()
    }

    private fun onLandscapeTransformingChange(value: Any?) {
        val transforming = host.getLandscapeInteraction().getTransformGesture().isTransforming()
        if (!transforming && isShown) {
            // Keep the button around for a while after the transform ends
            var timer = delayTimer
            // Created on first use and reused afterwards; its tick reaches updateVisibility
            // through eventListener. The countdown restarts only when a transform ends while the
            // button is shown.
            if (timer == null) {
                timer = DelayTimer(10000, 1)
                timer.onTick.add(eventListener)
                delayTimer = timer
            }
            timer.reset()
            timer.start()
        }
        Log2.log("onLandscapeTransformingChange, b=${transforming}")
        updateVisibility()
    }

    private fun onLocaleChange(e: Event) {
        host.getThreadController().execute {
            refreshRestoreLabel()
        }
    }

    private fun onStateChange(e: Event) {
        val state = view.getState()
        // Only state 1 triggers a recheck; state 2 is read by updateVisibility as keeping the
        // button active.
        if (state == 1) {
            updateVisibility()
        }
    }

    private fun moveTo(f: Float) {
        // Skips when x already holds this target, so repeated calls do not restart a running
        // slide.
        if (x == f) {
            return
        }
        x = f
        var tween = slideTween
        // On the first call the view is placed directly and the tween is only prepared; later
        // calls retarget the tween, cancel any slide in progress and start again.
        if (tween == null) {
            tween = Tweens.createSlideX(view)
            tween.setDuration(500)
            slideTween = tween
            view.setX(f)
            tween.addListener(animationListener)
            return
        }
        tween.setTargetX(f)
        if (tween.isRunning()) {
            tween.cancel()
        }
        tween.start()
    }

    fun updateVisibility() {
        val transforming = host.getLandscapeInteraction().getTransformGesture().isTransforming()
        // `?:` binds tighter than `||`, so a null timer counts as not running. For example, not
        // transforming, timer running and orientation 0 gives visible = true.
        val active = transforming || delayTimer?.isRunning() ?: false || view.getState() == 2
        // Only shown in orientation 0
        val visible = if (active) {
            host.orientation == 0
        } else {
            false
        }
        if (isShown == visible) {
            return
        }
        isShown = visible
        host.invalidate()
        val landscapeContext = host.getWindow().getGlController().getHomeScreen().getLandscapeController().getContext()
        if (visible) {
            landscapeContext.onChange.subscribe(this::onLandscapeChange)
        } else {
            landscapeContext.onChange.unsubscribe(this::onLandscapeChange)
        }
        // The flag is used once: x is set to the jumped position so later moveTo calls compare
        // against where the view really is.
        if (skipAnimation) {
            skipAnimation = false
            x = (if (visible) visibleX else hiddenX).toFloat()
            view.setX(x)
            view.setVisible(visible)
            return
        }
        if (visible) {
            // A slide in happens only once the view has a parent, while a slide out always runs.
            if (view.parent != null) {
                moveTo(visibleX.toFloat())
            }
        } else {
            moveTo(hiddenX.toFloat())
        }
    }

    private fun refreshRestoreLabel() {
        val label = view.getLabel()
            ?: throw IllegalStateException("Required value was null.")
        label.setText(Localizer.translate("Restore view"))
        view.invalidate()
    }

    fun dispose() {
        view.onAction.unsubscribe(this::onAction)
        view.onStateChange.unsubscribe(this::onStateChange)
        Localizer.onChange.unsubscribe(this::onLocaleChange)
        host.getLandscapeInteraction().getTransformGesture().onTransformingChange.unsubscribe(this::onLandscapeTransformingChange)
        val landscapeContext = host.getWindow().getGlController().getHomeScreen().getLandscapeController().getContext()
        // The guard avoids unsubscribing a listener that was added only while the button was
        // shown.
        if (landscapeContext.onChange.isSubscribed(this::onLandscapeChange)) {
            landscapeContext.onChange.unsubscribe(this::onLandscapeChange)
        }

        delayTimer?.let {
            it.onTick.remove(eventListener)
            if (it.isRunning()) {
                it.stop()
            }
            delayTimer = null
        }
        // The tween is disposed but slideTween is not cleared.
        val tween = slideTween
        if (tween != null) {
            tween.dispose()
        }
    }

    fun getView() = view

    fun isShown() = isShown

    /**
     * If visibility does not change now, updateVisibility returns before reaching the flag, so it
     * stays set and applies to a later change.
     */
    fun skipNextAnimation() {
        skipAnimation = true
        updateVisibility()
    }

    /**
     * A new hidden position takes effect at once only while the button is hidden; otherwise it is
     * used at the next slide out.
     */
    fun setHiddenX(x: Int) {
        if (hiddenX == x) {
            return
        }
        hiddenX = x
        if (!isShown) {
            moveTo(x.toFloat())
        }
    }

    fun setVisibleX(x: Int) {
        if (visibleX == x) {
            return
        }
        visibleX = x
        if (isShown) {
            moveTo(x.toFloat())
        }
    }
}
