package yo.lib.mp.model.location

/** The weather station that reports for a location, by its ICAO code. */
class StationInfo(val id: String)
