package app.duration

/** A span of milliseconds read as whole hours and whole minutes (totals, not clock parts). */
class TimeSpan private constructor(val ms: Long) {
    val hours: Long get() = ms / 3600000L
    val minutes: Long get() = ms / 60000L

    companion object {
        @JvmStatic
        fun of(ms: Long): TimeSpan = TimeSpan(ms)
    }
}
