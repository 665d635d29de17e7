package icons

import yo.app.R

/** The weather icon drawables: firstIconId() is the id of icon 0; icon i is firstIconId() + i. */
object WeatherIconResources {
    @JvmStatic
    fun firstIconId(): Int = R.drawable.weather_icons_color_large_01
}
