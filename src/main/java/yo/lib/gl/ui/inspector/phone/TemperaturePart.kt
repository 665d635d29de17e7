/*
 * Shows the current temperature in a label that uses the inspector's temperature font. update
 * formats the moment's weather into the label and reapplies the inspector's text color and alpha,
 * which onSchemeChange also reapplies.
 */
package yo.lib.gl.ui.inspector.phone

import rs.lib.mp.pixi.DisplayObject
import text.TextLabelFactory
import yo.lib.mp.model.weather.WeatherUtil

class TemperaturePart: PhoneInspectorPart() {
    /**
     * Created on first access, so the inspector's font style must be ready by then.
     */
    val txt by lazy {
        TextLabelFactory.create(inspector.temperatureFontStyle)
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

        val temperature = WeatherUtil.formatTemperature(inspector.momentModel.weather, false, false)
        txt.setText(temperature)
        updateColor()
    }

}
