/*
 * Shows the water temperature for swimming, prefixed with the localized "Water". The field is
 * visible only when weather exists and the temperature is provided. update then reapplies the
 * inspector's color and alpha.
 */
package yo.lib.gl.ui.inspector.phone

import i18n.Localizer
import rs.lib.mp.pixi.DisplayObject
import yo.lib.mp.model.weather.WeatherUtil

class WaterPart: PhoneInspectorPart() {
    private val txt by lazy {
        inspector.createSimpleTextField("[water]")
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
        val weather = inspector.momentModel.weather
        val temperature = weather.water.swimmingTemperature
        // Both checks must pass; otherwise the field is hidden and its old text is left in place.
        val visible = weather.have && temperature.isProvided()
        if (visible) {
            // Formats the swimming temperature, not the air temperature, through the weather's
            // formatter.
            val text = Localizer.localize("Water") + " " + WeatherUtil.formatTemperature(weather, temperature, false, false)
            txt.setText(text)
        }
        txt.setVisible(visible)
        updateColor()
    }
}
