/*
 * Shows the day length of the inspector's moment model as one text line; update writes the text,
 * and it and onSchemeChange both reapply the inspector's text colour and alpha.
 */
package yo.lib.gl.ui.inspector.phone

import rs.lib.mp.pixi.DisplayObject
import yo.lib.mp.model.location.moment.MomentModelUtil

class DayLengthPart : PhoneInspectorPart() {
	/**
	 * Built on first access from the inspector, so attach must set the inspector before getView or
	 * update runs.
	 */
	private val txt by lazy {
		inspector.createSimpleTextField("[dayLength]")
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
		val text = MomentModelUtil.formatDayLength(inspector.momentModel);
		txt.text = text;
		updateColor()
	}
}
