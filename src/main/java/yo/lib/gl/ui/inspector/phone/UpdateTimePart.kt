/*
 * Shows when the weather was last updated, in a simple text field. update formats that time in the
 * moment's time zone and then reapplies the inspector's text color and alpha, which onSchemeChange
 * also does.
 */
package yo.lib.gl.ui.inspector.phone

import rs.lib.mp.pixi.DisplayObject
import app.time.DelayTimer
import yo.lib.mp.model.weather.WeatherUtil

class UpdateTimePart: PhoneInspectorPart() {
    private val txt by lazy {
        inspector.createSimpleTextField("[updateTime]")
    }
    private val updateTimer = DelayTimer(1000)

    private fun updateColor() {
        txt.setColor(inspector.textColor)
        txt.setAlpha(inspector.textAlpha)
    }

    override fun doAttach() {
    }

    override fun doDetach() {
        updateTimer.cancel()
    }

    override fun getView(): DisplayObject {
        return txt
    }

    override fun onSchemeChange() {
        updateColor()
    }

    override fun update() {
        updateTimer.cancel()
        val momentModel = inspector.momentModel
        // Uses the moment's time zone, so the shown time is local to the moment being viewed.
        val updateTime = WeatherUtil.formatUpdateTime(momentModel.weather, momentModel.moment.getTimeZone())
        txt.setText(updateTime)
        updateColor()
    }
}
