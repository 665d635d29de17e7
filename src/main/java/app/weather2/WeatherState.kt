/*
 * Carries the formatted temperature, icon index and updated flag that getWeather builds for one
 * location.
 */
package app.weather2

data class WeatherState(
        var temperature: String,
        var iconIndex: Int,
        val isUpdated: Boolean
) {
    override fun toString(): String {
        return "Weather(temperature=$temperature, iconIndex=$iconIndex, isUpdated=$isUpdated)"
    }
}
