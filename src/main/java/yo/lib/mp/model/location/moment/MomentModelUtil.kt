package yo.lib.mp.model.location.moment

import i18n.Localizer

/** Texts made from a moment model. */
object MomentModelUtil {
    /**
     * "Day length h:mm" from the day's sunrise to its sunset; "Day length 24:00" under the
     * midnight sun, "0:00" in the polar night; from the sunrise to the day's end when the sun
     * does not set that day, from the day's start to the sunset when it does not rise.
     */
    @JvmStatic
    fun formatDayLength(model: MomentModel): String {
        val times = MomentAstro(model).sunRiseSetTime
        val minutes = when {
            times.rise != 0L && times.set > times.rise -> (times.set - times.rise) / 60000L
            times.rise == 0L && times.set == 0L && MomentAstro.isSunUp(model) -> 24 * 60L
            times.rise == 0L && times.set == 0L -> 0L
            times.set == 0L -> 24 * 60L - times.getRiseTime() / 60000L
            times.rise == 0L -> Math.floorMod(times.set, 86400000L) / 60000L
            else -> (24 * 60L) - (times.rise - times.set) / 60000L
        }
        return Localizer.translate("Day length") + " " + String.format("%d:%02d", minutes / 60, minutes % 60)
    }
}
