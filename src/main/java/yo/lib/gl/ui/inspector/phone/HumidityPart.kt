/*
 * Shows the humidity of the moment model's weather as one text line that follows the inspector's
 * text colour and alpha.
 */
package yo.lib.gl.ui.inspector.phone

import rs.lib.mp.pixi.DisplayObject
import yo.lib.mp.model.weather.WeatherUtil

class HumidityPart : PhoneInspectorPart() {
	private val txt by lazy {
		inspector.createSimpleTextField("[humidity]")
	}

	private fun updateColor() {
		txt.setColor(inspector.textColor)
		txt.alpha = inspector.textAlpha
	}

	override fun doAttach() {

	}

	override fun doDetach() {

	}

	override fun getView(): DisplayObject {
		return txt
	}

	override fun onSchemeChange() {
		updateColor()
	}

	override fun update() {
		val text = WeatherUtil.formatHumidity(inspector.momentModel.weather)
		// Colour is reapplied after each text change, so a scheme change between updates is picked
		// up here too.
		txt.text = text
		updateColor()
	}
}
