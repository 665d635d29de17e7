/*
 * Shows the moon phase as a translated label with a percentage, followed by an arrow that points
 * one way while the moon grows and another while it shrinks. Text and arrow share one layout
 * container, which update invalidates after changing them.
 */
package yo.lib.gl.ui.inspector.phone

import geometry.Layout
import i18n.Localizer
import kotlin.math.roundToInt
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.ui.LayoutContainer
import yo.lib.gl.ui.ArrowControl
import yo.lib.mp.gl.core.YoStage

class MoonPhasePart : PhoneInspectorPart() {
	private val container by lazy {
		val layout = Layout()
		layout.setVerticalAlign(2)
		val container = LayoutContainer(layout)
		container.name = "moonPhase"
		container.addChild(txt)
		container.addChild(arrow)
		container
	}
	private val txt by lazy {
		inspector.createSimpleTextField("[moonPhase]")
	}
	private val arrow by lazy {
		val image = YoStage.getInstance().uiAtlas.createSprite("arrow1")
		image.setFiltering(2)
		ArrowControl(image)
	}

	private fun updateColor() {
		container.setColorLight(inspector.textColor)
		container.setAlpha(inspector.textAlpha)
	}

	override fun doAttach() {
	}

	override fun doDetach() {
	}

	override fun getView(): DisplayObject = container

	override fun onSchemeChange() {
		updateColor()
	}

	override fun update() {
		val text = Localizer.translate("Moon Phase")
		// The phase is scaled to a whole percent, e.g. 0.456 becomes 46 and the text reads the
		// translated label followed by 46%.
		val p = (inspector.momentModel.astro.sunMoonState.moonPhase * 100).roundToInt()
		txt.text = "$text ${p}%"
		val da = if (inspector.momentModel.day.isMoonGrowing) ANGLE_GROWING else ANGLE_SHRINKING
		// Degrees become radians, e.g. -155 gives about -2.71.
		arrow.setDirection((Math.PI * da / 180.0).toFloat())
		container.invalidate()

		updateColor()
	}

	/**
	 * These angles are mutable and shared by every instance, so changing them affects the next
	 * update of all moon phase parts.
	 */
	companion object {
		var ANGLE_GROWING = -155f
		var ANGLE_SHRINKING = -25f
	}
}
