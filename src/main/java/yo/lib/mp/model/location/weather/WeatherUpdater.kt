package yo.lib.mp.model.location.weather

/** Settings of the location weather updates. [TRACE] logs each update when on. */
object WeatherUpdater {
    @JvmField
    var TRACE = false
}
