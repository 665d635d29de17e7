/*
 * Bridges a callback-to-future adapter to the download worker: when the adapter hands over its
 * completer, the worker's static startDownload receives both, and its return value goes back to
 * the adapter.
 */
package app.download;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import rs.lib.android.system.FileDownloadWorker;

public final class DownloadResolver implements CallbackToFutureAdapter.Resolver {
    public final FileDownloadWorker worker;

    public DownloadResolver(FileDownloadWorker worker) {
        this.worker = worker;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return FileDownloadWorker.startDownload(this.worker, completer);
    }
}
