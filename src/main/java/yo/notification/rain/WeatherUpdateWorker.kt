package yo.notification.rain

import android.content.Context
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import config.RemoteConfigController
import app.host.HostApp
import options.AlarmConfig
import raincheck.RainNotificationController
import scheduler.LandscapeOrganizerController
import util.DisplayUtils
import util.Log2
import validation.StringUtils
import workers.FutureResults
import yo.notification.AbstractWeatherUpdateWorker

class WeatherUpdateWorker(appContext: Context, workerParams: WorkerParameters
) : AbstractWeatherUpdateWorker("RainCheckWeatherUpdateWorker", appContext, workerParams) {

    private val rainController: RainNotificationController = HostApp.geti().rainNotificationController
    private var remoteConfigController: RemoteConfigController = HostApp.geti().remoteConfigController

    /**
     * Gates run in order: enabled and check time, then silence time, then the remote config flag.
     * The first false cancels the work.
     */
    private fun canCheckWeather(): Boolean {
        var enabled = AlarmConfig.rainNotification.isEnabled() && !DisplayUtils.isRestricted
        StringUtils.assertTrue(enabled, "Ouch!")

        val isTimeForCheck = rainController.isTimeForFirstCheck() || rainController.isTimeForSecondCheck()
        if (!enabled || !isTimeForCheck) {
            Log2.info("RainCheckWeatherUpdateWorker", "checkWeather: enabled=$enabled, isTimeForCheck=$isTimeForCheck. Cancelling ...")
            return false
        }

        val isSilenceTime = rainController.isSilenceTime()
        if (isSilenceTime) {
            Log2.info("RainCheckWeatherUpdateWorker", "checkWeather: isSilenceTime=$isSilenceTime. Cancelling ...")
            return false
        }

        val weatherRequestsAllowed = remoteConfigController.getBoolean("rain_notification_checks_weather")
        if (!weatherRequestsAllowed) {
            Log2.info("RainCheckWeatherUpdateWorker", "checkWeather: weatherRequestsAllowed=false. Cancelling ...")
            return false
        }

        return true
    }

    override fun onFinished(future: ListenableFuture<Result>) {
        val isCancelled = future.isCancelled
        val result: Result?
        if (isCancelled) {
            result = null
        } else {
            result = FutureResults.getResult(future)
        }

        Log2.info("RainCheckWeatherUpdateWorker", "onFinished: cancelled=$isCancelled, result=$result")

        // Set on start in doOnStartWork. It stays set only after a failure and is cleared on
        // success, retry or cancellation.
        rainController.setCheckPending(result == Result.failure())

        if (result == Result.failure()) {
            return
        }

        // A null result means the work was cancelled by shouldCheck or from outside.
        if (result == null) {
            return
        }

        // Only a retry result schedules a new attempt.
        if (result == Result.retry()) {
            rainController.scheduleRetry()
        }
    }

    override fun doOnStartWork() {
        Log2.debug("RainCheckWeatherUpdateWorker", "doOnStartWork")
        // Marked before any gate runs, so the check counts as pending until onFinished decides.
        rainController.setCheckPending(true)
        // May be null.
        setLocation(rainController.findLocation())
    }

    override fun shouldCheck(): Boolean {
        return canCheckWeather()
    }

    companion object {

        @JvmStatic
        fun cancelWork(context: Context) {
            Log2.info("RainCheckWeatherUpdateWorker", "cancel")
            val controller = LandscapeOrganizerController.getInstance(context)
            // Cancels work known to the organizer under the name rain_check.
            controller.cancel("rain_check")
        }
    }
}
