/*
 * Second step of the rain_check chain: it runs the rain check right away and then marks the check
 * as no longer pending. It does not wait for the app to load, and it completes its future before
 * startWork returns.
 */
package yo.notification.rain

import android.content.Context
import android.widget.Toast
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.model2.BuildFlags
import com.google.common.util.concurrent.ListenableFuture
import app.host.HostApp
import raincheck.RainNotificationController
import raincheck.rainNotificationController
import logging.Log2

@Suppress("unused")
class NotificationWorker(appContext: Context, workerParams: WorkerParameters) :  ListenableWorker(appContext, workerParams) {

    // Read when first used, not while WorkManager constructs the worker.
    private val rainController by lazy { HostApp.getInstance().rainNotificationController }

    override fun startWork(): ListenableFuture<Result> {
        Log2.info("RainCheckWorker", "startWork")

        if (BuildFlags.showRainCheckToast) {

            Toast.makeText(applicationContext, "Rain check ...", Toast.LENGTH_LONG).show()
        }

        // The controller is first read here, inside the getFuture callback, on the thread that
        // calls startWork.
        return CallbackToFutureAdapter.getFuture { completer -> runRainCheck(rainController, this, completer) }
    }

    companion object {

        private fun runRainCheck(rainController: RainNotificationController, worker: NotificationWorker, completer: CallbackToFutureAdapter.Completer<Result>): Any {
            rainController.checkRain()
            // Success is set whatever checkRain did, and before the pending flag is cleared.
            completer.set(Result.success())
            rainController.setCheckPending(false)

            // getFuture uses the returned object only as a tag for the future's description.
            return worker
        }
    }
}
