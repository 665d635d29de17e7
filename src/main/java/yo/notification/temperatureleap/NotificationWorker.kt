package yo.notification.temperatureleap

import android.content.Context
import android.widget.Toast
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.model2.BuildFlags
import app.model2.Runnable2
import com.google.common.util.concurrent.ListenableFuture
import app.host.HostApp
import util.Log2
import yo.host.worker.WorkerPool

/**
 * Waits for the host app to load, runs the temperature check, then reports success.
 */
class NotificationWorker(appContext: Context, workerParams: WorkerParameters) : ListenableWorker(appContext, workerParams) {

    private lateinit var myCompleter: CallbackToFutureAdapter.Completer<Result>

    override fun startWork(): ListenableFuture<Result> {
        Log2.info("temperatureleap.NotificationWorker", "startWork")
        val future: ListenableFuture<Result> = CallbackToFutureAdapter.getFuture { completer ->
            HostApp.geti().startLoadAndRun(object : Runnable2 {
                override fun run() {
                    // Saved before the check so runTemperatureCheck can complete the future.
                    myCompleter = completer
                    if (BuildFlags.showTemperatureCheckToast) {
                        Toast.makeText(
                            applicationContext,
                            "Tomorrow temperature check ...",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // Runs after the optional toast, on the same callback that loaded the host
                    // app.
                    runTemperatureCheck()
                }
            })
        }
        // Only logs completion, on the worker pool executor.
        future.addListener(TemperatureLeapDoneListener(), WorkerPool.executor())
        return future
    }

    private fun runTemperatureCheck() {
        HostApp.geti().temperatureChecker.checkTemperature()
        // Success is reported once checkTemperature returns, whatever it found.
        myCompleter.set(Result.success())
    }

    private class TemperatureLeapDoneListener : Runnable {
        override fun run() {
            Log2.debug("TemperatureLeapNotificationFreeDoneListener", "onDone")

        }
    }

}
