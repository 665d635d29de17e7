/*
 * Draws a weather icon sprite, plus a cloud overlay sprite for precipitation and thunderstorm
 * codes. updateWeather picks an icon code from the weather and day flag and then applies the
 * precipitation probability. The code selects the textures and the probability sets the opacity of
 * both sprites. Both sprites are created on first need and are then reused by swapping their
 * textures.
 */
package weather.icon.view

import rs.lib.mp.gl.ui.UiControl
import rs.lib.mp.pixi.Sprite
import rs.lib.mp.pixi.SubTexture
import yo.lib.mp.gl.core.GlContext as Core
import yo.lib.mp.model.weather.MomentWeather
import yo.lib.mp.model.weather.icon.WeatherIcon

class WeatherIconView(private val subTextures: Array<SubTexture>) : UiControl() {
    /**
     * -1 means no icon. It also caches the last shown code so repeated updates are skipped.
     */
    @JvmField
    var iconCode = -1
    private var iconSprite: Sprite? = null
    private var precipitationSprite: Sprite? = null
    private var precipitationProbability = Float.NaN

    /**
     * For UNSUPPORTED or -1 the control is hidden and iconCode is left unchanged. Showing the same
     * code again then only restores visibility.
     */
    private fun updateIcon(code: Int) {
        val isVisible = (code != WeatherIcon.UNSUPPORTED && code != -1)
        this.isVisible = isVisible
        if (!isVisible) return

        if (iconCode == code) return
        iconCode = code
        // The code is used directly as an index, so it must be within subTextures.
        val subTexture = subTextures[code]
        var iconSprite = iconSprite
        if (iconSprite == null) {
            iconSprite = Sprite(subTexture)
            iconSprite.setMode(2)
            addChild(iconSprite)
            this.iconSprite = iconSprite
        } else {
            iconSprite.setTexture(subTexture)
        }
        // Opacity is reset to full here, and updateAlpha re-dims it only on the precipitation
        // path.
        iconSprite.alpha = 1f
        if (WeatherIcon.isPrecipitation(code)
            || code == WeatherIcon.THUNDERSTORM) {
            var precipitationSprite = precipitationSprite
            if (precipitationSprite == null) {
                val precipitationCloudTexture = subTextures[WeatherIcon.PRECIPITATION_CLOUD]
                precipitationSprite = Sprite(precipitationCloudTexture)
                precipitationSprite.setMode(2)
                addChild(precipitationSprite)
                this.precipitationSprite = precipitationSprite
            }
            val precipitationCloud = WeatherIcon.PRECIPITATION_CLOUD
            // Thunderstorm uses its own cloud texture, and every other precipitation code uses the
            // plain precipitation cloud.
            var cloudCode = if (code==WeatherIcon.THUNDERSTORM) WeatherIcon.THUNDERSTORM_CLOUD else precipitationCloud
            precipitationSprite.setTexture(subTextures[cloudCode])
            precipitationSprite.isVisible = true
            updateAlpha()
        } else {
            // The overlay is hidden rather than removed, so it can be reused later.
            this.precipitationSprite?.isVisible = false
        }
        // The control's size follows the main icon sprite.
        setSize(iconSprite.width, iconSprite.height)
    }

    /**
     * Dims the icon when the precipitation probability is known and 50% or less.
     */
    private fun updateAlpha() {
        var probability = precipitationProbability
        // For example, 0.3 gives 0.6 and 0.7 gives 1. NaN, meaning unknown, also gives 1.
        val alpha = if (!probability.isNaN() && probability <= 0.5) 0.6f else 1f
        iconSprite?.alpha = alpha
        precipitationSprite?.alpha = alpha
    }

    fun getPrecipitationProbability(): Float {
        return this.precipitationProbability
    }

    fun updateWeather(weather: MomentWeather, isDay: Boolean) {
        // The picker receives the inverse of isDay, so true here means night.
        val code = Core.instance().weatherIconPicker.pickForDayTime(weather, !isDay)
        updateIcon(code)
        val precipitation = weather.sky.precipitation
        // Without precipitation data the probability becomes NaN, which keeps full opacity.
        setPrecipitationProbability(if (precipitation.have()) precipitation.probability else Float.NaN)
    }

    fun setPrecipitationProbability(value: Float) {
        // NaN never equals itself, so passing NaN always reapplies the opacity.
        if (this.precipitationProbability == value) return
        this.precipitationProbability = value
        updateAlpha()
    }

    companion object
}
