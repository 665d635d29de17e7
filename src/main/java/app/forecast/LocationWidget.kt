/*
 * Shows the current location as a tappable button: the city name (or a search prompt for a stub
 * location), a geo arrow, and an optional search icon inside a rounded LayoutBox. While staged, it
 * listens for location changes (which run update), UI manager changes (which recolor) and touches
 * (which drive press and release). Tapping, a key action or open() fires actionEvent, clearing any
 * highlight first. update and updateColor read the stage's UI manager, so they only run once the
 * widget is staged. animateToY slides the widget vertically with a lazily built tween.
 */
package app.forecast

import android.view.KeyEvent
import app.animation.TweenFactory
import app.geometry.RoundRect
import i18n.Localizer
import logging.Log2
import rs.lib.mp.event.Signal as Observable
import text.TextLabel
import text.TextLabelFactory
import app.animation.SlideTween
import app.window.MainWindow
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.gl.ui.AlphaSkin
import rs.lib.mp.pixi.RsKeyEvent
import rs.lib.mp.pixi.RsMotionEvent
import rs.lib.mp.pixi.Sprite
import rs.lib.mp.gl.ui.Button
import rs.lib.mp.ui.LayoutBox
import yo.lib.mp.gl.core.GlContext as GlCore

/**
 * The content passed to Button comes from the companion's createContent, a LayoutBox with a
 * RoundRect layout; init relies on both types in its casts.
 */
class LocationWidget(private val window: MainWindow) : Button(createContent()) {
    val txt: TextLabel
    private lateinit var arrowIcon: Sprite
    private var searchIcon: Sprite? = null
    var actionEvent: Observable<Event> = Observable()
    /**
     * Key for the UI manager's alpha lookup; it must be set before updateColor runs while
     * unfocused, or checkNotNull throws. colorName works the same way for the color lookup.
     */
    private var alphaName: String? = null
    private var colorName: String? = null
    /**
     * Built on the first animateToY call, so a widget that never animates never creates a tween;
     * each run takes 250 ms.
     */
    private val tweenLazy = lazy {
        TweenFactory.createYTween(this).apply {
            this.duration = 250L
        }
    }
    /**
     * NaN means no target has been set yet, which makes the first animateToY place the widget
     * directly.
     */
    private var lastY = Float.NaN
    private var highlighted = false
    private val locationListener = EventListener<Event> { update() }
    private val colorListener = EventListener<Event> { updateColor() }
    /**
     * Touches are ignored while the widget is not interactive; begin presses, move re-evaluates
     * the press, and end releases.
     */
    private val motionListener = EventListener<RsMotionEvent> { event ->

        if (!isInteractive) {
            return@EventListener
        }

        if (event.isTouchBegan()) {
            press()
        } else if (event.isTouchMove()) {
            refreshPressed()
        } else if (event.isTouchEnd()) {
            release()
        }
    }

    init {
        isInteractive = true
        isFocusable = true
        val uiAtlas = GlCore.getInstance().getUiAtlas()
        val uiManager = window.core().ui().getUiManager()
        val scale = uiManager.getScale()
        val background = checkNotNull(content) as LayoutBox
        val frameShape = background.getLayout() as RoundRect
        // Sizes follow the UI scale; at scale 2, the radius is 16 and the width and height are 32.
        frameShape.radius = (8 * scale)
        frameShape.width = (16 * scale)
        frameShape.height = (16 * scale)
        arrowIcon = Sprite(uiAtlas.getTexture("geo-location-arrow"))
        background.addChild(arrowIcon)

        val viewTextFormat = checkNotNull(checkNotNull(uiManager.getTheme()).getTextFormat())
        this.txt = TextLabelFactory.create(viewTextFormat)
        // "?" stays until the first update, which runs once the widget is staged; width is capped
        // at 325 scaled units.
        txt.text = "?"
        txt.maxWidth = 325f * scale
        invalidateAll()

        background.addChild(txt)
        // The search icon exists only when viewMode is not 2 and the settings mode is 0; otherwise
        // searchIcon stays null and every searchIcon?. call skips it.
        if (window.viewMode() != 2 && window.core().settings().mode() == 0) {
            searchIcon = Sprite(uiAtlas.getTexture("search"))
            background.addChild(searchIcon!!)
        }
    }

    private fun action() {
        // The highlight is cleared before listeners run, so they see the normal skin.
        if (this.highlighted) {
            this.clearHighlight()
        }
        this.actionEvent.fire()
    }

    private fun clearHighlight() {
        // A call when not highlighted changes nothing besides the warning.
        if (!this.highlighted) {
            Log2.warn("Not in highlight state")
            return
        } else {
            this.highlighted = false
            val skin = getDefaultSkin() as AlphaSkin
            skin.stopHighlight()
            this.update()
            return
        }
    }

    private fun getTween(): SlideTween {
        return tweenLazy.value
    }

    private fun press() {
        isPressed = true
    }

    private fun release() {
        isPressed = false
        // Pressed state is always dropped, but the action fires only if isHit() is still true at
        // touch end, so lifting off the widget cancels.
        if (!isHit()) {

            return
        }
        action()
    }


    private fun refreshPressed() {
        // Pressed state tracks isHit() during the drag, so moving off and back re-arms the press.
        isPressed = isHit()

    }


    private fun update() {
        val locationManager = window.locations()
        val location = locationManager.current()
        // The name falls back to "?" when no city info resolves; an interactive stub location
        // shows the localized search prompt instead.
        var locationTextValue = location.resolveCityInfo()?.name ?: "?"
        if (location.isStubLocation && isInteractive) {
            locationTextValue = Localizer.get("Tap to search for a location")
        }
        txt.text = locationTextValue
        arrowIcon.isVisible = location.isGeoLocation
        searchIcon?.isVisible = isInteractive
        updateColor()
        // The content, then the widget, are invalidated and applied so the layout picks up the new
        // text width and icon visibility.
        checkNotNull(content).invalidate()
        invalidateAll()
        apply()
    }

    private fun updateColor() {
        val uiManager = checkNotNull(stage).getUiManager()
        // Focus overrides the theme: white at full alpha, so colorName and alphaName are not read
        // while focused.
        val color = if (isFocused())
            0xffffff
        else
            uiManager.getColor(checkNotNull(colorName))

        val alpha = if (isFocused())
            1F
        else
            uiManager.getAlpha(checkNotNull(alphaName))

        txt.setColor(color)
        txt.setAlpha(alpha)

        arrowIcon.setColor(color)
        arrowIcon.setAlpha(alpha)

        searchIcon?.let {
            it.setColor(color)
            it.setAlpha(alpha)
        }
    }

    override fun doAfterChildrenAdded() {
        // update reads the stage's UI manager, so children must only be added once the widget is
        // staged.
        if (stage == null) throw IllegalStateException("stage is null")
        update()
    }

    override fun doKeyAction(event: RsKeyEvent) {
        action()
        event.consumed = true
    }

    override fun doKeyEvent(event: RsKeyEvent) {
        // Only the first DPAD_LEFT press (repeat count 0) moves focus; held keys and other keys
        // are left unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getRepeatCount() == 0) {
            checkNotNull(checkNotNull(stage).getUiManager().getFocusManager()).moveFocusLeft()
            event.consumed = true
        }
    }

    override fun doSetInteractive(value: Boolean) {
        if (stage == null) return
        update()
    }

    /**
     * Each subscription here is undone in doStageRemoved with the same listener instance.
     */
    override fun doStageAdded() {
        super.doStageAdded()
        val uiManager = checkNotNull(stage).getUiManager()
        uiManager.getOnChange().add(colorListener)
        onMotion.add(motionListener)
        window.locations().current().onChange.add(locationListener)
    }

    override fun doStageRemoved() {
        super.doStageRemoved()
        checkNotNull(stage).getUiManager().getOnChange().remove(colorListener)
        onMotion.remove(motionListener)
        window.locations().current().onChange.remove(locationListener)
    }

    /** Opens what the widget leads to (its action), as a tap or a key action does. */
    fun open() = action()

    /**
     * The skin is switched and the text refreshed; repeated calls restart the skin highlight
     * without a check.
     */
    fun highlight() {
        this.highlighted = true
        val skin = getDefaultSkin() as AlphaSkin
        skin.startHighlight()
        this.update()
    }

    override fun isFocused(): Boolean {
        return super.isFocused()
    }

    /**
     * The new name is not applied right away; it shows on the next updateColor, from a focus
     * change, a UI manager change or update.
     */
    fun setAlphaName(value: String?) {
        if (alphaName == value) {
            return
        }
        alphaName = value
    }

    fun setColorName(value: String?) {
        if (colorName == value) {
            return
        }
        colorName = value
    }

    fun animateToY(y: Float) {
        // Repeated targets are ignored. On the first call, y jumps to the target, so the tween
        // starts with nothing to move; later calls stop a running tween and restart it toward the
        // new target.
        if (lastY == y) {
            return
        }
        if (lastY.isNaN()) {
            this.y = y
        }
        lastY = y

        this.getTween().target = y
        if (this.getTween().isRunning) {
            this.getTween().stop()
        }
        this.getTween().start()
    }

    override fun setFocused(value: Boolean) {
        // Focus changes recolor immediately, since color and alpha depend on focus.
        super.setFocused(value)
        updateColor()
    }

    companion object {
        private fun createContent() = buildDefaultContent()

        private fun buildDefaultContent() = LayoutBox(RoundRect().apply {
            cornerStyle = 2
        })
    }
}
