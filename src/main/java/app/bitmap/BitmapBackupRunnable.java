/*
 * Task that BitmapBackupManager.backup posts to its handler thread; running it passes the stored
 * manager, name and bitmap to runBackup, which writes the file.
 */
package app.bitmap;

import android.graphics.Bitmap;

public final class BitmapBackupRunnable implements Runnable {

    public final BitmapBackupManager backup;
    public final String name;
    public final Bitmap bitmap;

    public BitmapBackupRunnable(BitmapBackupManager backup, String name, Bitmap bitmap) {
        this.backup = backup;
        this.name = name;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        BitmapBackupManager.runBackup(backup, name, bitmap);
    }
}
