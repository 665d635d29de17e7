package yo.lib.gl.ui.inspector.phone

import kotlin.math.floor
import kotlin.math.max
import rs.lib.mp.gl.ui.UiControl
import text.TextLabel
import text.TextLabelFactory
import yo.lib.gl.ui.ArrowControl
import yo.lib.mp.gl.core.YoStage

/**
 * Lays out wind speed, an optional arrow, a direction or state text and a units text,
 * right-aligned within its width. doLayout skips hidden children, so WindPart must set visibility
 * before the layout runs. The units line sits under the state text, and the height is fixed at 24
 * px times the UI scale.
 */
class WindView(inspector: PhoneInspector): UiControl() {
    var speedTxt: TextLabel
    var stateTxt: TextLabel
    var unitsTxt: TextLabel
    var arrow: ArrowControl

    init {
        speedTxt = TextLabelFactory.create(inspector.windFontStyle)
        addChild(speedTxt)

        var textField = TextLabelFactory.create(inspector.smallFontStyle)
        textField.alignment = 0
        stateTxt = textField
        addChild(textField)

        textField = TextLabelFactory.create(inspector.smallFontStyle)
        textField.alignment = 0
        unitsTxt = textField
        addChild(textField)

        val arrowTexture = YoStage.getInstance().uiAtlas.getTexture("arrow1")
        arrowTexture.setFiltering(2);
        arrow = ArrowControl(arrowTexture)
        // Starting direction is π/6 radians, i.e. 30 degrees, until WindPart sets a real one.
        arrow.setDirection(Math.PI.toFloat() / 6f)
        addChild(arrow)
    }

    override fun doLayout() {
        val scale = requireStage().uiManager.getScale()
        val speedWidth = if (speedTxt.isVisible()) speedTxt.width else 0f
        val gap = 3 * scale
        var arrowWidth = 0f
        if (stateTxt.isVisible()) {
            // The state column is at least 24 px times the scale and widens to also hold the arrow
            // when it shows.
            arrowWidth = max(stateTxt.width, 24 * scale)
            if (arrow.isVisible()) {
                arrowWidth += gap + arrow.width
            }
        }
        val unitsWidth = if (unitsTxt.isVisible()) unitsTxt.width else 0f
        // Right-aligns the content. E.g. at scale 1 with width 100, speed 20, state 18, arrow 10
        // and units 30: the column is max(18, 24) + 3 + 10 = 37, so x = 100 - (20 + 3 + 37) = 40.
        var x = width - (speedWidth + gap + max(arrowWidth, unitsWidth))

        if (speedTxt.isVisible()) {
            speedTxt.setX(floor(x))
            speedTxt.setY(floor(scale))
            // Leaves a 2 px times scale space after the speed before the arrow or state text.
            x += speedTxt.width + 2 * scale
        }
        if (arrow.isVisible()) {
            x += scale
            arrow.setX(floor(x))
            // The arrow gets one scale unit of padding before it and two after it.
            x += arrow.width + scale + scale
            arrow.setY(floor(scale))
        }
        var lineY = scale
        if (stateTxt.isVisible()) {
            stateTxt.setX(floor(x))
            stateTxt.setY(floor(scale))
            lineY = stateTxt.height + scale
        }
        // The units text starts right after the speed plus the gap, so it sits under the arrow and
        // state text.
        if (speedTxt.isVisible()) x = speedTxt.x + speedTxt.width + gap
        if (unitsTxt.isVisible()) {
            unitsTxt.setX(floor(x))
            unitsTxt.setY(floor(lineY))
            lineY += unitsTxt.height
        }
        // The height does not follow lineY; it stays 24 px times the scale whatever is visible.
        height = 24 * scale
    }
}
