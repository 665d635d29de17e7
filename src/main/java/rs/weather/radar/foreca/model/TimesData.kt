package rs.weather.radar.foreca.model

/**
 * Stand-in for the radar server's times model: the available frame times (ISO text) and the
 * index of the current one.
 */
class TimesData(val current: Int, val available: List<String>?)
