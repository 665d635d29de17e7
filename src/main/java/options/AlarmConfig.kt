package options

/**
 * Notification settings of the alarm-clock side. The rain notification is on: no settings screen
 * in the app switches it off.
 */
object AlarmConfig {
    @JvmField
    val rainNotification = Switch(true)

    class Switch(private val enabled: Boolean) {
        fun isEnabled(): Boolean = enabled
    }
}
