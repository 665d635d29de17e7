/*
 * Shows a weather description from the inspector's moment model as one text line, recoloured from
 * the inspector's text colour and alpha.
 */
package yo.lib.gl.ui.inspector.phone

import rs.lib.mp.pixi.DisplayObject
import yo.lib.mp.model.weather.WeatherUtil

class DescriptionPart : PhoneInspectorPart() {
	private val txt by lazy {
		inspector.createSimpleTextField("[description]")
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
		val w = inspector.momentModel.weather
		// The non-null assertion throws if formatDescription returns null for this weather.
		txt.text = WeatherUtil.formatDescription(w)!!
		updateColor()
	}
}
