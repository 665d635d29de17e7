package yo.lib.mp.model.location.moment

import astro.EarthPosition
import astro.SunCalculator

/**
 * The sky of a moment model's day at its location, as the inspector lines read it:
 * astro.sunMoonState.moonPhase (the moon's age as a fraction of the synodic month, 0 new, 0.5
 * full), day.isMoonGrowing (waxing) and day.sunRiseSetTime (the local times, in ms, of the day's
 * sunrise and sunset; 0 when the sun does not rise or set that day). The sun is up while its
 * centre is above -0.833 degrees; rise and set are found to the minute.
 */
class MomentAstro(model: MomentModel) {
    class SunMoonState(val moonPhase: Double)
    class SunRiseSetTime(val rise: Long, val set: Long) {
        /** The time of day of the sunrise (ms after local midnight); 0 when the sun does not rise. */
        fun getRiseTime(): Long = if (rise == 0L) 0L else Math.floorMod(rise, DAY_MS.toLong())
    }

    val sunMoonState: SunMoonState
    val isMoonGrowing: Boolean
    val sunRiseSetTime: SunRiseSetTime

    init {
        val moment = model.moment
        val age = ((moment.getTime() - NEW_MOON) / DAY_MS / SYNODIC_MONTH) % 1.0
        val phase = if (age < 0) age + 1 else age
        sunMoonState = SunMoonState(phase)
        isMoonGrowing = phase < 0.5
        val info = model.location.info
        sunRiseSetTime = if (info == null) SunRiseSetTime(0, 0) else findRiseSet(info.earthPosition, moment.getLocalTime(), moment.getTimeZone())
    }

    private fun findRiseSet(position: EarthPosition, localTime: Long, timeZone: Float): SunRiseSetTime {
        val calculator = SunCalculator()
        val dayStart = Math.floorDiv(localTime, DAY_MS.toLong()) * DAY_MS.toLong()
        val offset = (timeZone * 3600000L).toLong()
        var rise = 0L
        var set = 0L
        var wasUp = false
        for (minute in 0..1440) {
            val local = dayStart + minute * 60000L
            calculator.setTime(local - offset)
            val up = calculator.getSunPosition(position).elevation > -0.833
            if (minute > 0 && up && !wasUp && rise == 0L) rise = local
            if (minute > 0 && !up && wasUp) set = local
            wasUp = up
        }
        return SunRiseSetTime(rise, set)
    }

    companion object {
        /** True while the sun is up at the model's moment (false with no location). */
        fun isSunUp(model: MomentModel): Boolean {
            val info = model.location.info ?: return false
            val calculator = SunCalculator()
            calculator.setTime(model.moment.getTime())
            return calculator.getSunPosition(info.earthPosition).elevation > -0.833
        }

        private const val DAY_MS = 86400000.0
        private const val SYNODIC_MONTH = 29.530588853
        /** A new moon: 2000-01-06 18:14 GMT. */
        private const val NEW_MOON = 947182440000L
    }
}
