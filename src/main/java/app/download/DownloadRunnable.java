/*
 * Wraps a download worker as a Runnable; running it calls the worker's static runDownload with
 * that worker.
 */
package app.download;

import rs.lib.android.system.FileDownloadWorker;

public final class DownloadRunnable implements Runnable {
    public final FileDownloadWorker worker;

    public DownloadRunnable(FileDownloadWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        FileDownloadWorker.runDownload(worker);
    }
}
