package workers

import androidx.work.ListenableWorker
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException

/**
 * Reads the result of a finished, not cancelled worker future. A future that ended with an
 * exception counts as [ListenableWorker.Result.failure], as WorkManager itself treats it.
 */
object FutureResults {

    fun getResult(future: ListenableFuture<ListenableWorker.Result>): ListenableWorker.Result {
        return try {
            future.get()
        } catch (e: ExecutionException) {
            ListenableWorker.Result.failure()
        }
    }
}
