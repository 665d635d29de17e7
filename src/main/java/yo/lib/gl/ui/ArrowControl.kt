package yo.lib.gl.ui

import rs.lib.mp.gl.ui.UiControl
import rs.lib.mp.pixi.Sprite
import rs.lib.mp.pixi.SubTexture

/**
 * Stand-in for the HUD's arrow control (see rs.lib.mp.pixi.DisplayObject): an arrow image
 * turned to a direction in radians about its centre; the control takes the image's size.
 */
class ArrowControl(val image: Sprite) : UiControl() {
    constructor(texture: SubTexture) : this(Sprite(texture))

    var direction = 0f
        private set

    var visible: Boolean
        @JvmName("visibleValue") get() = isVisible
        @JvmName("visibleValue") set(value) {
            isVisible = value
        }

    init {
        name = "arrow"
        image.setPivotX(image.width / 2)
        image.setPivotY(image.height / 2)
        addChild(image)
        setSize(image.width, image.height)
    }

    fun setDirection(radians: Float) {
        direction = radians
        image.setRotation(radians)
    }
}
