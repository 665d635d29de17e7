/*
 * Downloads a URL from the work's input to a file path on the worker's background executor, and
 * reports the outcome through a future. startWork builds the future with a DownloadResolver.
 * startDownload keeps the completer and queues a DownloadRunnable, and runDownload completes the
 * future with download()'s result.
 */
package rs.lib.android.system;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.download.DownloadResolver;
import app.download.DownloadRunnable;

/**
 * Downloads the file at input "url" to the file at input "path" on the worker's background
 * executor. The body goes to "path.part" first and replaces the target only once complete. An I/O
 * error asks for a retry; missing input fails the work.
 */
public class FileDownloadWorker extends ListenableWorker {
    public static final String KEY_URL = "url";
    public static final String KEY_PATH = "path";

    /**
     * Set by startDownload and read by runDownload; null until startDownload has run.
     */
    private CallbackToFutureAdapter.Completer<Result> completer;

    public FileDownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(new DownloadResolver(this));
    }

    public static Object startDownload(FileDownloadWorker worker, CallbackToFutureAdapter.Completer<Result> completer) {
        // Stored before execute, so the queued download never meets a null completer.
        worker.completer = completer;
        worker.getBackgroundExecutor().execute(new DownloadRunnable(worker));
        // CallbackToFutureAdapter uses the value its resolver returns only as a debug tag for the
        // future.
        return worker;
    }

    public static void runDownload(FileDownloadWorker worker) {
        worker.completer.set(worker.download());
    }

    private Result download() {
        String url = getInputData().getString(KEY_URL);
        String path = getInputData().getString(KEY_PATH);
        if (url == null || path == null) {
            return Result.failure();
        }
        File target = new File(path);
        File part = new File(path + ".part");
        // Both streams close when this block ends, so the part file is written out and closed
        // before the rename below.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked between chunks, so a stopped work ends within one read of at most 8192
                // bytes.
                if (isStopped()) {
                    return Result.failure();
                }
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed transfer leaves no part file, so the retry starts from the first byte.
            part.delete();
            return Result.retry();
        }
        // Only a finished body takes the target's name; if the rename fails, the work asks for a
        // retry.
        return part.renameTo(target) ? Result.success() : Result.retry();
    }
}
