/*
 * Runs the next-day temperature check once the host app has loaded. Inside the load callback it
 * stores the completer, may show a debug toast, runs the host's temperature checker and completes
 * with success. A listener on the future only logs when it is done. The companion lets outside
 * callers start the same check with a completer of their own.
 */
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
import logging.Log2
import yo.host.worker.WorkerExecutor as WorkerPool

class NotificationWorker(appContext: Context, workerParams: WorkerParameters) : ListenableWorker(appContext, workerParams) {

    /**
     * Assigned in the load callback before runTemperatureCheck reads it.
     */
    private lateinit var myCompleter: CallbackToFutureAdapter.Completer<Result>

    override fun startWork(): ListenableFuture<Result> {
        Log2.info("temperatureleap.NotificationWorker", "startWork")
        val future: ListenableFuture<Result> = CallbackToFutureAdapter.getFuture { completer -> startCheck(completer) }
        future.addListener(TemperatureLeapDoneListener(), WorkerPool.executor())
        return future
    }

    /**
     * The callback can run after this method returns, so the future stays open until the app has
     * loaded.
     */
    private fun startCheck(completer: CallbackToFutureAdapter.Completer<Result>): Any {
        HostApp.getInstance().startLoadAndRun(object : Runnable2 {
            override fun run() {
                myCompleter = completer
                if (BuildFlags.showTemperatureCheckToast) {
                    Toast.makeText(
                        applicationContext,
                        "Tomorrow temperature check ...",
                        Toast.LENGTH_LONG
                    ).show()
                }
                runTemperatureCheck()
            }
        })
        // getFuture uses the returned object only as a tag for the future's description.
        return this
    }

    private fun runTemperatureCheck() {
        HostApp.getInstance().temperatureChecker.checkTemperature()
        // Success is set whatever checkTemperature found.
        myCompleter.set(Result.success())
    }

    private class TemperatureLeapDoneListener : Runnable {
        override fun run() {
            // This is the only action taken when the future ends; it runs on the worker executor.
            Log2.debug("TemperatureLeapNotificationFreeDoneListener", "onDone")

        }
    }

    companion object {

        @JvmStatic
        fun startCheckAsync(worker: NotificationWorker, completer: CallbackToFutureAdapter.Completer<Result>): Any =
            worker.startCheck(completer)
    }
}
