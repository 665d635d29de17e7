/*
 * Shows the UV index as localized text in a simple field, hidden when there is no weather or no UV
 * value. update rereads the moment's weather each call and reapplies the scheme's color and alpha.
 */
package yo.lib.gl.ui.inspector.phone

import i18n.Localizer
import rs.lib.mp.pixi.DisplayObject
import yo.lib.mp.model.weather.MomentWeather

class UvIndexPart: PhoneInspectorPart() {

    private val txt by lazy {
        inspector.createSimpleTextField("[uvIndex]")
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
        val weather: MomentWeather = inspector.momentModel.weather
        // When hidden, the previous text stays in the field; it is only made invisible, not
        // cleared.
        val visible = weather.have && weather.ultraVioletIndex.isProvided()
        txt.setVisible(visible)
        if (visible) {
            val value = weather.ultraVioletIndex.value
            // For a value of 5 this gives the localized "UV index" followed by " 5".
            val text = Localizer.localize("UV index") + " " + value
            txt.setText(text)
        }
        updateColor()
    }
}
