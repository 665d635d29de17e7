/*
 * Enqueues a worker whose start step sets a null location and checks that WorkManager records the
 * work as FAILED.
 */
package yo.notification;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.worker.TestWorkManager;

@RunWith(RobolectricTestRunner.class)
public class AbstractWeatherUpdateWorkerTest {

    /** A check whose location is unknown. */
    public static class NoLocationWorker extends AbstractWeatherUpdateWorker {
        public NoLocationWorker(Context context, WorkerParameters params) {
            super("NoLocationWorker", context, params);
        }

        @Override
        protected void doOnStartWork() {
            // Setting a null location is the whole of this worker's job, so the failure must come
            // from the base worker's handling of it.
            setLocation(null);
        }

        /**
         * Left empty, so nothing here changes the outcome the base worker reports.
         */
        @Override
        protected void onFinished(ListenableFuture<Result> future) {
        }
    }

    @Test
    public void workWithoutLocationEndsAsFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // TestWorkManager sets up the WorkManager the request runs on.
        WorkManager manager = TestWorkManager.init(context);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NoLocationWorker.class).build();
        manager.enqueue(request);

        // Blocks until the request reaches a finished state, then compares that state with FAILED.
        assertEquals(WorkInfo.State.FAILED, TestWorkManager.awaitFinished(request.getId()).getState());
    }
}
