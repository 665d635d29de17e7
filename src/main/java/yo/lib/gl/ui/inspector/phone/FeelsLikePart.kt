/*
 * Shows the feels-like temperature of the moment model's weather as one text line, recoloured from
 * the inspector's text colour and alpha.
 */
package yo.lib.gl.ui.inspector.phone

import rs.lib.mp.pixi.DisplayObject
import yo.lib.mp.model.weather.WeatherUtil

class FeelsLikePart : PhoneInspectorPart() {
	private val txt by lazy {
		inspector.createSimpleTextField("[feelsLike]")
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
		// Colour is reapplied after each text change, so a scheme change between updates is picked
		// up here too.
		txt.text = WeatherUtil.formatFeelsLike(inspector.momentModel.weather)
		updateColor()
	}
}
