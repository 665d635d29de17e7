/*
 * Shows the current pressure as translated text plus a trend arrow. update chooses the text and
 * the arrow's colour, alpha, direction and visibility from the weather, then updateColor applies
 * them, scaling the arrow alpha by the inspector's text alpha. Text and arrow share one layout
 * container.
 */
package yo.lib.gl.ui.inspector.phone

import logging.Log2
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.ui.LayoutContainer
import i18n.Localizer
import yo.lib.gl.ui.ArrowControl
import yo.lib.mp.gl.core.YoStage
import yo.lib.mp.model.weather.WeatherUtil

class PressurePart : PhoneInspectorPart() {
	private val container by lazy {
		val layout = geometry.Layout()
		layout.setVerticalAlign(2)
		val container = LayoutContainer(layout)
		container.name = "pressure"
		container.addChild(txt)
		container.addChild(arrow)
		container

	}
	private val txt by lazy {
		inspector.createSimpleTextField("[pressure]")
	}
	private val arrow: ArrowControl by lazy {
		val stage = inspector.requireStage() as YoStage
		val scale = stage.uiManager.getScale()
		val image = stage.uiAtlas.createSprite("arrow1")
		image.setFiltering(2)
		val result = ArrowControl(image)
		// Both pivot coordinates are shifted by -2.5 times the UI scale, so the offset grows with
		// the scale.
		result.setPivotX(-2.5f * scale)
		result.setPivotY(-2.5f * scale)
		result
	}
	/**
	 * Recomputed at the start of each update and only read by updateColor.
	 */
	private var arrowColor = 16777215
	private var arrowAlpha = 1f

	private fun updateColor() {
		txt.setColor(inspector.textColor)
		txt.alpha = inspector.textAlpha
		arrow.image.setColor(arrowColor)
		// Arrow alpha is multiplied by text alpha, e.g. the strong-trend alpha 0.7 with text alpha
		// 0.8 gives 0.56.
		arrow.image.alpha = arrowAlpha * inspector.textAlpha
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
		val w = inspector.momentModel.weather
		val pressure = w.pressure
		var text = Localizer.translate("Pressure") + " "
		var trend = 0f
		arrowColor = inspector.textColor
		arrowAlpha = inspector.textAlpha
		var isTrendKnown = false
		// A pressure error or missing weather shows a question mark and keeps the arrow hidden.
		if (pressure.error != null || !w.have) {
			text += "?"
		} else {
			text += WeatherUtil.formatPressureValue(w)
			arrowAlpha = 1f
			trend = pressure.trend
			// A NaN trend leaves the arrow hidden, so findArrowAngle is never reached with NaN
			// from here.
			if (!trend.isNaN()) {
				// The limit is about 0.667, the same one findArrowAngle uses for its steepest
				// angle; stronger trends switch to a fixed highlight colour at 0.7 alpha.
				if (Math.abs(trend) > (0.02f/0.03f)) {
					arrowColor = 0xfc5052
					arrowAlpha = 0.7f
				}
				arrow.setDirection((findArrowAngle(trend) * Math.PI / 180.0).toFloat())
				isTrendKnown = true
			}
		}
		txt.text = text
		arrow.visible = isTrendKnown
		updateColor()
		container.invalidate()
	}

	companion object {

		/**
		 * Maps a trend to degrees: magnitude above about 0.667 gives 70, above about 0.233 gives
		 * 25, otherwise 0; a positive trend negates it, then 90 is subtracted. E.g. 1.0 gives
		 * -160, -0.5 gives -65 and 0 gives -90.
		 */
		fun findArrowAngle(f: Float): Float {
			if (java.lang.Float.isNaN(f)) {
				Log2.i("PressureArrow, trend is Float.NaN, trend=$f")
				return Float.NaN
			}
			val fa = Math.abs(f)
			var a: Float
			if (fa > 0.02f / 0.03f) {
				a = 70f;
			} else if (fa > 3.5f / 15f) {
				a = 25f;
			} else {
				a = 0f;
			}
			if (f > 0) {
				a = -a;
			}
			return a - 90;
		}
	}
}
