/*
 * Shows the day's sunset time as an icon label, built lazily from the inspector's stage scale and
 * UI atlas on first access. update sets the text from the moment model and reapplies the
 * inspector's text color and alpha, which onSchemeChange repeats when the scheme changes.
 */
package yo.lib.gl.ui.inspector.phone

import layout.HorizontalLayout
import i18n.Localizer
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.ui.IconLabel
import time.format
import time.timeFormat
import yo.lib.mp.gl.core.YoStage

class SunsetPart: PhoneInspectorPart() {
    private val label by lazy {
        val scale = (this.inspector.requireStage() as YoStage).uiManager.getScale()
        val textFieldArmature = this.inspector.createSimpleTextField("[sunset]")
        val icon = YoStage.getInstance().uiAtlas.getTexture("sunset")
        val result = IconLabel(icon, textFieldArmature)
        // The gap is 4 px times the UI scale, so 6 px at scale 1.5.
        result.setGap(4 * scale)
        (result.getLayout() as HorizontalLayout).setAlign(2)
        result
    }

    private fun updateColor() {
        label.setColorLight(inspector.textColor)
        label.setAlpha(inspector.textAlpha)
    }

    override fun doAttach() {
    }

    override fun doDetach() {
    }

    override fun getView(): DisplayObject {
        return label
    }

    override fun onSchemeChange() {
        updateColor()
    }

    override fun update() {
        val set = inspector.momentModel.day.sunRiseSetTime.set
        // A set time of 0 stands for no sunset, so the lower-cased localized "Absent" replaces the
        // formatted time.
        val sunSet = if (set != 0L) timeFormat().format(set, false, true)
        else Localizer.localize("Absent").lowercase()
        label.txt.text = sunSet ?: ""

        updateColor()
    }
}
