/*
 * Runs FileDownloadWorker through the WorkManager that TestWorkManager sets up, with a file: URI
 * as the source so the download reads a local file. The helper enqueues one request carrying the
 * URL and target path as input data, and returns that request's WorkInfo from TestWorkManager. The
 * tests check the state it reports, the copied bytes, and what a missing source leaves behind.
 */
package rs.lib.android.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.worker.TestWorkManager;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadWorkerTest {

    private WorkInfo run(Context context, File source, File target) throws Exception {
        WorkManager manager = TestWorkManager.init(context);
        // source.toURI() gives a file: URL, which the worker fetches like any other.
        Data input = new Data.Builder()
                .putString(FileDownloadWorker.KEY_URL, source.toURI().toString())
                .putString(FileDownloadWorker.KEY_PATH, target.getPath())
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FileDownloadWorker.class).setInputData(input).build();
        manager.enqueue(request);
        return TestWorkManager.info(request.getId());
    }

    @Test
    public void downloadsTheFileWhenWorkManagerRunsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getCacheDir(), "source.bin");
        Files.write(source.toPath(), "landscape".getBytes(StandardCharsets.UTF_8));
        File target = new File(context.getFilesDir(), "target.bin");

        // The same helper serves both tests; only the source file differs.
        WorkInfo info = run(context, source, target);

        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        // The nine bytes written to the source must arrive unchanged.
        assertEquals("landscape", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unreadableSourceAsksForRetryAndLeavesNoFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(context.getFilesDir(), "target.bin");

        WorkInfo info = run(context, new File(context.getCacheDir(), "missing.bin"), target);

        // A failed read asks for a retry: after one attempt the work is ENQUEUED again, not
        // FAILED.
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(1, info.getRunAttemptCount());
        assertFalse(target.exists());
        // The partial file, named as the target plus .part, must not remain either.
        assertFalse(new File(target.getPath() + ".part").exists());
    }
}
