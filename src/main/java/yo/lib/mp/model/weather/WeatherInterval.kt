package yo.lib.mp.model.weather

/** Forecast weather for a span of time, from [start] to [end] in GMT milliseconds. */
class WeatherInterval(val start: Long, val end: Long, val weather: MomentWeather) {
    fun contains(time: Long): Boolean = time >= start && time < end

    override fun toString(): String = "[$start..$end) $weather"
}
