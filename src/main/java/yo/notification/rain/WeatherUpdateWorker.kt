/*
 * Rain-check subclass of the base weather worker. doOnStartWork marks a check as pending and picks
 * the location. shouldCheck lets the load go ahead only when the setting, the time window, the
 * silence time and remote config all allow it. onFinished keeps the pending flag only after a
 * failure and asks the controller for a retry when the result is retry. The companion cancels or
 * enqueues the unique rain_check chain.
 */
package yo.notification.rain

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import app.host.HostApp
import options.AlarmConfig
import raincheck.RainNotificationController
import raincheck.rainNotificationController
import logging.Log2
import platform.DisplayUtils
import text.StringUtils
import workers.FutureResults
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.YoRemoteConfig
import yo.notification.AbstractWeatherUpdateWorker
import java.util.concurrent.TimeUnit

class WeatherUpdateWorker(appContext: Context, workerParams: WorkerParameters
) : AbstractWeatherUpdateWorker("RainCheckWeatherUpdateWorker", appContext, workerParams) {

    // Read when first used, not while WorkManager constructs the worker.
    private val rainController: RainNotificationController by lazy { HostApp.getInstance().rainNotificationController }
    private var remoteConfigController: YoRemoteConfig = YoModel.remoteConfig

    private fun canCheckWeather(): Boolean {
        // The assert reports a disabled setting or a restricted display, but evaluation still goes
        // on and returns false below.
        var enabled = AlarmConfig.rainNotification.isEnabled() && !DisplayUtils.isRestricted
        StringUtils.assertTrue(enabled, "Ouch!")

        // Being inside either of the controller's two check windows is enough.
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

        // A remote config switch can turn off the weather requests on its own, even when all local
        // conditions pass.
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

        // Example: failure gives true; success, retry and cancellation (null result) all give
        // false.
        rainController.setCheckPending(result == Result.failure())

        if (result == Result.failure()) {
            return
        }

        if (result == null) {
            return
        }

        // Only a retry result schedules another attempt; success and cancellation end here with
        // nothing more to do.
        if (result == Result.retry()) {
            rainController.scheduleRetry()
        }
    }

    override fun doOnStartWork() {
        Log2.debug("RainCheckWeatherUpdateWorker", "doOnStartWork")
        rainController.setCheckPending(true)
        setLocation(rainController.findLocation())
    }

    override fun shouldCheck(): Boolean {
        return canCheckWeather()
    }

    companion object {

        @JvmStatic
        fun cancelWork(context: Context) {
            Log2.info("RainCheckWeatherUpdateWorker", "cancel")
            // Cancels the unique work rain_check: the weather load and the notification after it.
            WorkManager.getInstance(context).cancelUniqueWork("rain_check")
        }

        /**
         * Enqueues the rain check as unique work rain_check: this weather load, then the
         * notification worker, which runs only if the load succeeded. Work already waiting is kept.
         */
        @JvmStatic
        fun schedule(context: Context) {
            // With KEEP, a rain_check chain that is already queued stays as it is, and this call's
            // delay is dropped.
            enqueue(context, ExistingWorkPolicy.KEEP, RainNotificationController.getInstance(context).getDelayToNextCheck())
        }

        @JvmStatic
        fun enqueue(context: Context, policy: ExistingWorkPolicy, delayMs: Long) {
            Log2.info("RainCheckWeatherUpdateWorker", "enqueue: delayMs=$delayMs")
            // The delay applies only to the load; the notification request has no delay of its
            // own.
            val load = OneTimeWorkRequest.Builder(WeatherUpdateWorker::class.java)
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .build()
            val notify = OneTimeWorkRequest.Builder(NotificationWorker::class.java).build()
            WorkManager.getInstance(context).beginUniqueWork("rain_check", policy, load).then(notify).enqueue()
        }
    }
}
