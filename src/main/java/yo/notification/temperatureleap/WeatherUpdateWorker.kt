/*
 * Temperature-leap subclass of the base weather worker: a NotificationHelper supplies the
 * location, decides whether a check is needed and reschedules it. onFinished reschedules unless
 * the result is success or failure. For example, when isCheckNeeded is false the future is
 * cancelled, so the result is null, which is not success, and rescheduleCheck runs.
 */
package yo.notification.temperatureleap

import android.content.Context
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import app.host.HostApp
import app.notification.NotificationHelper
import logging.Log2
import workers.FutureResults
import yo.notification.AbstractWeatherUpdateWorker

class WeatherUpdateWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : AbstractWeatherUpdateWorker(logTag2, appContext, workerParams) {

    // Read when the work starts, before the app has loaded: until then the host has no checker yet.
    private val temperatureController: NotificationHelper by lazy {
        HostApp.getInstance().temperatureChecker ?: NotificationHelper(applicationContext)
    }

    override fun onFinished(future: ListenableFuture<Result>) {
        val isCancelled = future.isCancelled
        val result: Result?
        if (isCancelled) {
            result = null
        } else {
            result = FutureResults.getResult(future)
        }

        // A cancelled future is logged with result=null.
        Log2.info(logTag2, "onFinished: cancelled=$isCancelled, result=$result")

        // A failed load, such as a missing location, ends without rescheduling.
        if (result == Result.failure()) {
            return
        }

        if (result != Result.success()) {
            temperatureController.rescheduleCheck()
        }

    }

    override fun doOnStartWork() {
        Log2.debug(logTag2, "doOnStartWork");
        // A null location makes the base worker fail the work once its check runs.
        setLocation(temperatureController.findLocation())
    }

    override fun shouldCheck(): Boolean {
        return temperatureController.isCheckNeeded()
    }

    companion object {

        private const val logTag2 = "TemperatureLeapCheckWeatherUpdateWorker"
    }
}
