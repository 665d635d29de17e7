/*
 * A base WorkManager worker that, once the host app has loaded, loads current weather and then the
 * forecast for a location picked by a subclass, and ends the work future with the outcome.
 * startWork first calls doOnStartWork, where subclasses call setLocation. It then asks the host to
 * load and run a callback that stores the completer and calls checkWeather. checkWeather asks
 * shouldCheck and builds a TaskQueue whose finish listener completes the future. However the
 * future ends, onFutureDone cancels an unfinished queue and passes the future to onFinished on the
 * worker executor.
 */
package yo.notification

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.model2.Runnable2
import com.google.common.util.concurrent.ListenableFuture
import app.host.HostApp
import rs.lib.mp.task.TaskQueue
import logging.Log2
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import text.StringUtils
import yo.host.worker.WorkerExecutor as WorkerPool
import yo.lib.mp.model.location.Location
import yo.lib.mp.model.weather.WeatherLoadTask

abstract class AbstractWeatherUpdateWorker(
    private val myLogTag: String,
    appContext: Context,
    workerParams: WorkerParameters
) : ListenableWorker(appContext, workerParams) {
    /**
     * Filled by subclasses through setLocation during doOnStartWork and read once by checkWeather.
     */
    private var location: Location? = null
    /**
     * Holds a queue only while a load is running; the finish listener or onFutureDone sets it back
     * to null.
     */
    private var weatherTasks: TaskQueue? = null
    /**
     * Assigned inside the load callback just before checkWeather, so every later path that ends
     * the future can use it.
     */
    private lateinit var myCompleter: CallbackToFutureAdapter.Completer<Result>


    /**
     * Override to decide whether the weather check runs; returning false cancels the work.
     */
    protected open fun shouldCheck() : Boolean {
        return true
    }

    override fun startWork(): ListenableFuture<Result> {
        doOnStartWork()
        val data = inputData
        val reason = if (data.getString("reason") != null) data.getString("reason") else "Unknown"
        Log2.infoFormat(myLogTag, "startWork: reason=%s", reason)
        val result: ListenableFuture<Result> = CallbackToFutureAdapter.getFuture { completer ->
            HostApp.getInstance().startLoadAndRun(object : Runnable2 {
                override fun run() {
                    // If WorkManager stopped the work before the app finished loading, nothing is
                    // loaded and the completer is left untouched.
                    if (isStopped) return
                    myCompleter = completer
                    checkWeather()
                }
            })
        }
        // Runs on the worker executor for every ending (success, exception or cancellation), so
        // cleanup and onFinished always follow.
        result.addListener(Runnable { onFutureDone(this, result) }, WorkerPool.executor())
        return result
    }

    private fun checkWeather() {
        Log2.debug(myLogTag, "checkWeather")
        StringUtils.assertNull(weatherTasks, "Ouch!")
        if (!shouldCheck()) {
            // Cancelling leaves no Result in the future, which subclasses' onFinished treat as a
            // null result.
            myCompleter.setCancelled()
            return
        }

        StringUtils.assertNotNull(location, "Location null")
        val location = location ?: run {
            // Without a location there is nothing to load: the work fails instead of never ending.
            myCompleter.set(Result.failure())
            return
        }
        val weather = location.weather
        val current = weather.current
        val forecast = weather.forecast
        val tasks = TaskQueue()
        // The current-conditions request is queued before the forecast request; ignoreLocalCache =
        // false allows either one to be answered from the local cache.
        var request = current.createRequest()
        request.ignoreLocalCache = false
        tasks.add(WeatherLoadTask(request), false, "successive")
        request = forecast.createRequest()
        request.ignoreLocalCache = false
        tasks.add(WeatherLoadTask(request), false, "successive")
        weatherTasks = tasks
        // The listener is added before start, so the finish signal is caught even if the queue
        // ends during start.
        tasks.onFinishSignal.add(TasksFinishListener(tasks, this))
        tasks.start()
    }

    /**
     * Called with a done or cancelled future. The future is cancelled when [shouldCheck] returns false.
     */
    protected abstract fun onFinished(future: ListenableFuture<Result>)

    /**
     * Called at the start of [startWork], before the weather check.
     */
    protected abstract fun doOnStartWork()

    protected fun setLocation(location: Location?) {
        this.location = location
    }

    private class TasksFinishListener(
        private val tasks: TaskQueue,
        private val worker: AbstractWeatherUpdateWorker
    ) : EventListener<Event> {

        override fun onEvent(e: Event) {
            worker.weatherTasks = null
            // Removing itself makes the listener act only once per queue.
            tasks.onFinishSignal.remove(this)
            if (tasks.errors.isNotEmpty()) {
                // Only the first error's cause is passed on; the future then fails with that
                // exception.
                worker.myCompleter.setException(tasks.errors[0].cause!!)
                Log2.info(worker.myLogTag, "checkWeather: weather load failed")
                return
            }

            Log2.info(worker.myLogTag, "checkWeather: done successfully")
            worker.myCompleter.set(Result.success())
        }
    }

    companion object {

        private fun onFutureDone(worker: AbstractWeatherUpdateWorker, future: ListenableFuture<Result>) {
            // A queue is still set here only when the future ended before the queue finished.
            // Removing the listeners first stops TasksFinishListener from touching the completer
            // after cancel.
            worker.weatherTasks?.let {
                if(!it.isFinished) {
                    it.onFinishSignal.removeAll()
                    it.cancel()
                    worker.weatherTasks = null
                }
            }
            worker.onFinished(future)
        }
    }
}
