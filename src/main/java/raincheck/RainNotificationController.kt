package raincheck

import android.content.Context
import androidx.work.ExistingWorkPolicy
import app.host.HostApp
import app.notification.NotificationHelper
import logging.Log2
import yo.lib.mp.model.location.Location
import yo.notification.rain.WeatherUpdateWorker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The rain check. Twice a day (device time) the unique work rain_check loads the home weather and
 * then looks at the forecast: when rain is likely (mode "rain", chance unknown or at least
 * RAIN_PROBABILITY) within RAIN_WINDOW_HOURS, a notification tells when it starts. The first
 * check is due from FIRST_CHECK_HOUR, the second from SECOND_CHECK_HOUR, each once a day and
 * never in the silence hours (SILENCE_FROM_HOUR to FIRST_CHECK_HOUR). A check that failed stays
 * pending and is tried again after RETRY_DELAY_MS.
 */
class RainNotificationController(context: Context) {
    private val context: Context = context.applicationContext
    private val prefs = NotificationHelper.prefs(this.context)
    private var location: Location? = null

    fun isTimeForFirstCheck(): Boolean = hour() in FIRST_CHECK_HOUR until SECOND_CHECK_HOUR && !isDone(KEY_FIRST_DAY)

    fun isTimeForSecondCheck(): Boolean = hour() in SECOND_CHECK_HOUR until SILENCE_FROM_HOUR && !isDone(KEY_SECOND_DAY)

    fun isSilenceTime(): Boolean = hour() >= SILENCE_FROM_HOUR || hour() < FIRST_CHECK_HOUR

    fun setCheckPending(pending: Boolean) {
        prefs.edit().putBoolean(KEY_PENDING, pending).apply()
    }

    fun isCheckPending(): Boolean = prefs.getBoolean(KEY_PENDING, false)

    fun scheduleRetry() {
        WeatherUpdateWorker.enqueue(context, ExistingWorkPolicy.REPLACE, RETRY_DELAY_MS)
    }

    /** The home location, or null while there is no home to load weather for. */
    fun findLocation(): Location? {
        val location = location?.also { it.refresh() } ?: NotificationHelper.selectHome("rainCheck").also { location = it }
        return if (location.isStubLocation) null else location
    }

    /** Milliseconds until the next check: 0 when one is due, the retry delay after a failure. */
    fun getDelayToNextCheck(): Long {
        if (isCheckPending()) return RETRY_DELAY_MS
        if (isTimeForFirstCheck() || isTimeForSecondCheck()) return 0
        return minOf(NotificationHelper.delayUntilHour(FIRST_CHECK_HOUR), NotificationHelper.delayUntilHour(SECOND_CHECK_HOUR))
    }

    fun checkRain() {
        val key = if (isTimeForFirstCheck()) KEY_FIRST_DAY else KEY_SECOND_DAY
        val forecast = findLocation()?.weather?.forecast
        if (forecast != null) {
            forecast.update()
            val now = System.currentTimeMillis()
            val rain = forecast.intervals.firstOrNull {
                val precipitation = it.weather.sky.precipitation
                it.end > now && it.start < now + RAIN_WINDOW_HOURS * HOUR_MS && precipitation.mode == "rain" &&
                    (precipitation.probability.isNaN() || precipitation.probability >= RAIN_PROBABILITY)
            }
            Log2.info("RainNotificationController", "checkRain: rain=$rain")
            if (rain != null) {
                val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(maxOf(rain.start, now)))
                NotificationHelper.notify(context, NOTIFICATION_ID, "Rain expected", "Rain is likely from $time")
            }
        }
        prefs.edit().putInt(key, NotificationHelper.dayKey(Calendar.getInstance())).apply()
        WeatherUpdateWorker.enqueue(context, ExistingWorkPolicy.APPEND_OR_REPLACE, getDelayToNextCheck())
    }

    private fun hour(): Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    private fun isDone(key: String): Boolean = prefs.getInt(key, 0) == NotificationHelper.dayKey(Calendar.getInstance())

    companion object {
        const val FIRST_CHECK_HOUR = 7
        const val SECOND_CHECK_HOUR = 13
        const val SILENCE_FROM_HOUR = 22
        const val RAIN_WINDOW_HOURS = 12
        const val RAIN_PROBABILITY = 0.5f
        const val RETRY_DELAY_MS = 30 * 60 * 1000L
        private const val HOUR_MS = 60 * 60 * 1000L
        private const val NOTIFICATION_ID = 1
        private const val KEY_PENDING = "rain_check_pending"
        private const val KEY_FIRST_DAY = "rain_first_check_day"
        private const val KEY_SECOND_DAY = "rain_second_check_day"

        private var instance: RainNotificationController? = null

        /** The application's controller, made on first use. */
        @JvmStatic
        fun getInstance(context: Context): RainNotificationController =
            instance?.takeIf { it.context === context.applicationContext }
                ?: RainNotificationController(context).also { instance = it }
    }
}

/** The host's rain controller (the rain workers read it from HostApp). */
val HostApp.rainNotificationController: RainNotificationController
    get() = RainNotificationController.getInstance(context)
