package model

import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal

/**
 * What a window tells of its location's weather: onForecastChange and onWeatherChange fire when
 * the forecast or the current weather changed, hasForecast() whether a forecast is there.
 */
abstract class ModelHost {
    @JvmField
    val onForecastChange = Signal<Event>()
    @JvmField
    val onWeatherChange = Signal<Event>()

    abstract fun hasForecast(): Boolean
}
