package time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Formats clock times given as local-time milliseconds (read as GMT, so no zone is applied). */
class TimeFormatter {
    fun pattern(withSeconds: Boolean, twentyFourHours: Boolean): String =
        (if (twentyFourHours) "HH:mm" else "h:mm") + (if (withSeconds) ":ss" else "") + (if (twentyFourHours) "" else " a")
}

private val formatter = TimeFormatter()

fun timeFormat(): TimeFormatter = formatter

/** The clock time of a local time; null for an unset time (0). */
fun TimeFormatter.format(time: Long, withSeconds: Boolean, twentyFourHours: Boolean): String? {
    if (time == 0L) return null
    val format = SimpleDateFormat(pattern(withSeconds, twentyFourHours), Locale.US)
    format.timeZone = TimeZone.getTimeZone("GMT")
    return format.format(Date(time))
}
