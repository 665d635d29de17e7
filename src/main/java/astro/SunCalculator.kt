package astro

import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin

/**
 * Where the sun stands for a place at a GMT time (setTime): getSunPosition gives its elevation
 * above the horizon in degrees (negative below it), from the sun's declination and the hour
 * angle (the usual low-precision solar formulas, good to a fraction of a degree).
 */
class SunCalculator {
    private var time = 0L

    class SunPosition(val elevation: Double)

    fun setTime(time: Long) {
        this.time = time
    }

    fun getSunPosition(position: EarthPosition): SunPosition {
        val days = time / 86400000.0 - 10957.5 // days since J2000.0
        val meanLongitude = 280.460 + 0.9856474 * days
        val meanAnomaly = rad(357.528 + 0.9856003 * days)
        val eclipticLongitude = rad(meanLongitude + 1.915 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly))
        val obliquity = rad(23.439 - 0.0000004 * days)
        val declination = asin(sin(obliquity) * sin(eclipticLongitude))
        val rightAscension = Math.atan2(cos(obliquity) * sin(eclipticLongitude), cos(eclipticLongitude))
        val siderealTime = rad(280.46061837 + 360.98564736629 * days + position.longitude)
        val hourAngle = siderealTime - rightAscension
        val latitude = rad(position.latitude)
        val elevation = asin(sin(latitude) * sin(declination) + cos(latitude) * cos(declination) * cos(hourAngle))
        return SunPosition(elevation * 180 / PI)
    }

    private fun rad(degrees: Double): Double = degrees * PI / 180
}
