/*
 * Fills a WindView with the wind state from the moment's weather. update picks one of four
 * layouts: hidden when there is an error or no weather, "Calm", "Variable" with speed and units
 * merged, or speed, units, direction text and an arrow. It then recolors the texts and asks the
 * view to lay itself out again. onSchemeChange only recolors.
 */
package yo.lib.gl.ui.inspector.phone

import kotlin.math.abs
import i18n.Localizer
import app.model2.ErrorReporter
import app.model2.Platform
import rs.lib.mp.pixi.DisplayObject
import units.UnitLabels
import units.UnitsFormatter
import text.StringUtils
import yo.lib.mp.model.weather.MomentWeather
import yo.lib.mp.model.weather.WeatherUtil
import yo.lib.mp.model.weather.part.Wind
import yo.lib.mp.model.weather.part.WindDirection

class WindPart: PhoneInspectorPart() {

    /**
     * Built on first access from the inspector's font styles.
     */
    val windView by lazy {
        WindView(inspector)
    }

    private fun updateColor() {
        val textColor = inspector.textColor
        val textAlpha: Float = inspector.textAlpha
        // The arrow image is always tinted white, whatever the scheme; only its alpha follows the
        // inspector.
        windView.arrow.image.setColor(0xffffff)
        windView.arrow.image.setAlpha(textAlpha)
        windView.speedTxt.setColor(textColor)
        windView.speedTxt.setAlpha(textAlpha)
        windView.stateTxt.setColor(textColor)
        windView.stateTxt.setAlpha(textAlpha)
        windView.unitsTxt.setColor(textColor)
        windView.unitsTxt.setAlpha(textAlpha)
    }

    override fun doAttach() {
    }

    override fun doDetach() {
    }

    override fun getView(): DisplayObject {
        return windView
    }

    override fun onSchemeChange() {
        updateColor()
    }

    override fun update() {
        val weather: MomentWeather = inspector.momentModel.weather
        val wind: Wind = weather.wind
        val speed = wind.speed.value
        val error = wind.error
        // Starts true and is cleared by every branch except a fixed direction, so the arrow shows
        // only in that case.
        var showArrow = true
        // Any wind error, or no weather at all, falls through to hiding every part of the view.
        if (error == null && weather.have) {
            windView.stateTxt.setVisible(true)
            // Calm wind shows only the state text; speed, units and arrow are hidden.
            if (wind.speed.calm) {
                windView.speedTxt.setVisible(false)
                windView.unitsTxt.setVisible(false)
                windView.stateTxt.setText(Localizer.localize("Calm"))
                showArrow = false
            } else {
                var speedFormatted = ""
                // A NaN speed leaves the speed text empty, and the report is deferred with
                // runLater instead of being logged inside update.
                if (!speed.isNaN()) {
                    speedFormatted = UnitsFormatter.formatValue("wind_speed", abs(speed), false)
                } else Platform.get().runLater {
                    ErrorReporter.putExtra("wind", wind.toString())
                    ErrorReporter.logException(IllegalStateException("windSpeed is NaN"))
                }
                val gustsSpeed = wind.gustsSpeed.value
                // Gusts are appended only if they differ from the speed by more than 0.01 and
                // their formatted text differs, e.g. speed 5 with gusts 9 gives "5-9", while gusts
                // of 5.005 are dropped.
                if (!gustsSpeed.isNaN() && abs(abs(speed) - abs(gustsSpeed)) > 0.01) {
                    val gustsSpeedFormatted = UnitsFormatter.formatValue("wind_speed", abs(gustsSpeed), false)
                    if (!StringUtils.isEqual(gustsSpeedFormatted, speedFormatted)) {
                        speedFormatted += "-" + gustsSpeedFormatted
                    }
                }
                val windSpeedUnit = UnitsFormatter.instance().unitName("wind_speed")
                val dir: WindDirection = wind.direction
                if (!dir.variable) {
                    val direction = dir.value
                    // Degrees are turned into radians for the arrow, e.g. 90 becomes π/2 ≈ 1.571.
                    windView.arrow.setDirection((Math.PI * direction / 180).toFloat())
                    // The !! throws if the formatter has no unit name for wind speed.
                    windView.unitsTxt.setText(UnitLabels.format(windSpeedUnit!!))
                    windView.unitsTxt.setVisible(true)
                    windView.stateTxt.setText(WeatherUtil.formatWindDirection(direction, true, false))
                    windView.speedTxt.setText(speedFormatted)
                    windView.speedTxt.setVisible(true)
                } else {
                    windView.speedTxt.setVisible(false)
                    windView.unitsTxt.setText(speedFormatted + " " + UnitLabels.format(windSpeedUnit!!))
                    windView.unitsTxt.setVisible(true)
                    windView.stateTxt.setText(Localizer.localize("Variable"))
                    showArrow = false
                }
            }
        } else {
            windView.speedTxt.setVisible(false)
            windView.stateTxt.setVisible(false)
            windView.unitsTxt.setVisible(false)
            showArrow = false
        }
        windView.arrow.setVisible(showArrow)
        updateColor()

        // Runs after every change to text and visibility, because WindView.doLayout places its
        // children from their current widths and visibility.
        windView.invalidate()
    }
}
