/*
 * Shows the formatted visibility from the moment's weather in a simple text field. update rewrites
 * the text and reapplies the inspector's text color and alpha, which onSchemeChange also applies.
 */
package yo.lib.gl.ui.inspector.phone

import rs.lib.mp.pixi.DisplayObject
import yo.lib.mp.model.weather.WeatherUtil

class VisibilityPart: PhoneInspectorPart() {

    private val txt by lazy {
        inspector.createSimpleTextField("[visibility]")
    }

    private fun updateColor() {
        txt.setColor(inspector.textColor)
        txt.setAlpha(inspector.textAlpha)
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
        // The formatter gets the whole weather object, so it decides what to show when weather is
        // missing.
        val visibility = WeatherUtil.formatVisibility(inspector.momentModel.weather)
        txt.setText(visibility)
        updateColor()
    }
}
