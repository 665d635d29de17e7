package yo.lib.gl.ui.inspector

import rs.lib.mp.event.Signal
import rs.lib.mp.gl.ui.UiControl
import rs.lib.mp.pixi.DisplayObject

/**
 * The folder the weather inspector sits in on the home screen: open shows the inspector,
 * closed hides it; phase (0 closed .. 1 open) is how far a swipe has pulled it out, shown as
 * the inspector's alpha. onAction fires each time the folder is opened or closed.
 */
class InspectorFolder(val content: DisplayObject) : UiControl() {
    @JvmField
    val onAction = Signal<Any>()

    var isOpen = false
        set(value) {
            field = value
            phase = if (value) 1f else 0f
            onAction.dispatch(null)
        }

    var phase = 0f
        set(value) {
            field = value
            content.isVisible = value > 0f
            content.alpha = value
        }

    init {
        name = "inspectorFolder"
        addChild(content)
        content.isVisible = false
    }
}
