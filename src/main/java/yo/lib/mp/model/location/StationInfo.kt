package yo.lib.mp.model.location

/**
 * The weather station that reports for a location, by its ICAO code. [isPws] marks a private
 * weather station, shown by its [name].
 */
class StationInfo(val id: String) {
    var name: String? = null
    var isPws = false
}
