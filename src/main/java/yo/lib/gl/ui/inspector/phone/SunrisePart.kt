/*
 * Shows the day's sunrise time as an icon label in the phone inspector. The label is built lazily
 * on first access, so the inspector and its stage must already exist when getView, update or
 * onSchemeChange first runs. update rewrites the text from the moment model and then reapplies the
 * inspector's text color and alpha, which onSchemeChange also does on its own.
 */
package yo.lib.gl.ui.inspector.phone

import layout.HorizontalLayout
import i18n.Localizer
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.ui.IconLabel
import time.format
import time.timeFormat
import yo.lib.mp.gl.core.YoStage

class SunrisePart: PhoneInspectorPart() {
    /**
     * The gap between icon and text scales with the UI, e.g. 4 px at scale 1 and 8 px at scale 2.
     */
    private val label by lazy {
        val scale = (this.inspector.requireStage() as YoStage).uiManager.getScale()
        val textFieldArmature = this.inspector.createSimpleTextField("[sunrise]")
        val icon = YoStage.getInstance().uiAtlas.getTexture("sunrise")
        val result = IconLabel(icon, textFieldArmature)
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
        val rise = inspector.momentModel.day.sunRiseSetTime.rise
        // A rise of 0 means the day has no sunrise, so the localized "Absent" is shown in lower
        // case instead of a time.
        var sunRise = if (rise != 0L) timeFormat().format(rise, false, true)
        else Localizer.localize("Absent").lowercase()
        // Falls back to an empty string when the formatter yields null.
        label.txt.text = sunRise ?: ""

        updateColor()
    }

}
