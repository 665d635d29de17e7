package yo.lib.mp.model.location.moment

import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import rs.lib.mp.time.Moment
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.Location
import yo.lib.mp.model.weather.MomentWeather

/**
 * The weather of a [Location] at a [moment]: while the moment is live it is the current weather,
 * otherwise the forecast interval that holds the moment's time (the current weather beyond the
 * forecast). The debug weather, when set, wins. [onChange] fires after the weather was chosen
 * again because the location, its weather or the moment changed.
 */
class MomentModel(@JvmField val location: Location, val name: String) {
    @JvmField
    val moment = Moment()

    @JvmField
    var weather = MomentWeather()

    @JvmField
    val onChange = Signal<rs.lib.mp.event.ChangeEvent>()

    var isInitialized = false
        private set

    private var disposed = false

    private val locationListener = EventListener<Any?> { invalidateAll(); apply() }
    private val momentListener = EventListener<Event> { apply() }

    init {
        location.onChange.add(locationListener)
        location.weather.onChange.add(locationListener)
        moment.onChange.add(momentListener)
        invalidateAll()
        apply()
    }

    /** Re-reads the time zone of the location. */
    fun invalidateAll() {
        location.info?.let { moment.setTimeZone(it.timeZone) }
    }

    /** Chooses the weather for the moment and fires [onChange]. */
    fun apply() {
        if (disposed) return
        weather = YoModel.debugWeather ?: if (moment.isLive()) {
            location.weather.current.weather
        } else {
            location.weather.forecast.findInterval(moment.getTime())?.weather ?: location.weather.current.weather
        }
        isInitialized = true
        onChange.dispatch(null)
    }

    fun isNight(): Boolean {
        val hour = ((moment.getLocalTime() / 3600000L) % 24 + 24) % 24
        return hour < 6 || hour >= 21
    }

    fun dispose() {
        disposed = true
        location.onChange.remove(locationListener)
        location.weather.onChange.remove(locationListener)
        moment.onChange.remove(momentListener)
        onChange.removeAll()
    }
}
