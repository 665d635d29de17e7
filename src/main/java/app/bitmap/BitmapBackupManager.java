/*
 * Keeps bitmaps in memory while one background thread writes each as a PNG file in the app cache,
 * and returns them from memory or from that file on restore. backup stores the bitmap under its
 * name and posts a BitmapBackupRunnable to a handler thread that is started on demand. That
 * runnable calls runBackup, which writes the file, drops the entry, recycles the bitmap if restore
 * has not taken it, and stops the thread once no entries remain. restore takes a still-pending
 * bitmap from the map, or else decodes the file and deletes it. The map and handler are only
 * touched while holding the instance lock.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import logging.Log2;

public class BitmapBackupManager {

    /**
     * Shared instance; it keeps the Context from the first getInstance call for its lifetime.
     */
    private static BitmapBackupManager instance;

    private Context context;
    private Handler handler;

    /**
     * Bitmaps whose write has not finished, keyed by name; while an entry exists, restore can
     * return it without reading a file.
     */
    private Map<String, Bitmap> bitmaps = new HashMap<>();

    private BitmapBackupManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on first call; a context passed on any later call is ignored.
     */
    public static BitmapBackupManager getInstance(Context context) {
        synchronized (BitmapBackupManager.class) {
            if (instance == null) {
                synchronized (BitmapBackupManager.class) {
                    if (instance == null) {
                        instance = new BitmapBackupManager(context);
                    }
                }
            }

            return instance;
        }
    }

    private static void log(String message, Object... args) {
        Log2.log("BitmapBackupManager", message, args);
    }

    /**
     * getLooper blocks until the new thread's looper exists, so the handler can be built right
     * away; only called from backup under the lock.
     */
    private void initHandler() {
        if (handler == null) {
            log("initHandler: creating thread handler");
            final HandlerThread handlerThread = new HandlerThread("BitmapBackupManager thread");
            handlerThread.start();
            Looper handlerLooper = handlerThread.getLooper();
            handler = new Handler(handlerLooper);
        }
    }

    /**
     * Quitting the looper ends the thread, and clearing the field makes the next backup start a
     * fresh one.
     */
    private void stopHandler() {
        log("recycleHandler: no tasks to do");
        if (handler != null) {
            handler.getLooper().quit();
            handler = null;
        }
    }

    public void backup(String name, Bitmap bitmap) {
        synchronized (this) {
            log("backup: name=%s, bmp=%s", name, bitmap);

            // A second backup with the same name while the first is pending is ignored, so that
            // bitmap is neither stored nor written.
            if (!bitmaps.containsKey(name)) {
                bitmaps.put(name, bitmap);

                initHandler();
                handler.post(new BitmapBackupRunnable(this, name, bitmap));
            } else {
                log("backup: bitmap with this name is already being processed");
            }
        }
    }

    /**
     * Entry point used by BitmapBackupRunnable on the handler thread.
     */
    public static void runBackup(BitmapBackupManager self, String name, Bitmap bitmap) {
        self.doBackup(name, bitmap);
    }

    /**
     * The file write runs outside the lock, so backup and restore are not blocked while the bitmap
     * compresses.
     */
    private void doBackup(String name, Bitmap bitmap) {
        try {
            writeBackupFile(name, bitmap);
        } catch (IOException e) {
            log("backup: error occured " + e);
            e.printStackTrace();
        } finally {
            synchronized (this) {
                // If restore already removed the entry, the caller owns the bitmap now, so it is
                // not recycled here.
                if (bitmaps.containsKey(name)) {
                    bitmaps.remove(name);
                    log("backup: recycling %s %s ", name, bitmap);
                    bitmap.recycle();
                }

                if (bitmaps.isEmpty()) {
                    stopHandler();
                }
            }
        }
    }

    /**
     * Writes to cache/photo_backup/name.bak and replaces any older file; if the folder cannot be
     * made or the old file removed, it only logs and returns, and doBackup still cleans up.
     */
    private void writeBackupFile(String name, Bitmap bitmap) throws FileNotFoundException {
        log("onBackup: name=%s, bmp=%s", name, bitmap);
        File cacheDir = context.getCacheDir();

        File backupDir = new File(cacheDir, "photo_backup");
        if (!backupDir.exists()) {
            if (!backupDir.mkdirs()) {
                log("onBackup: can't create backup dir");
                return;
            }
        }

        File backupFile = new File(backupDir, name + ".bak");
        if (backupFile.exists()) {
            if (!backupFile.delete()) {
                log("onBackup: can't remove previous file");
                return;
            }
        }

        log("onBackup: compressing ...");

        if (bitmap.isRecycled()) {
            log("onBackup: bitmap has been recycled!!! Skipping backup");
            return;
        }

        // A FileNotFoundException from opening the stream is passed to doBackup, which logs it.
        FileOutputStream fos = new FileOutputStream(backupFile.getAbsolutePath());
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            boolean res = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            log("onBackup: compressed=%b", res);
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                log("onBackup: can't close file " + e);
            }
        }
    }

    /**
     * Returns the pending bitmap and removes it from the map so doBackup will not recycle it;
     * otherwise reads the file, giving null if no backup exists.
     */
    public Bitmap restore(String name) {
        synchronized (this) {
            Bitmap res = null;

            log("restore: name=%s", name);

            Bitmap bitmap = bitmaps.get(name);
            if (bitmap == null) {
                res = readBackupFile(name);
                log("restore: finished ok=%b", res != null);
            } else {
                log("restore: cache hit", name);
                bitmaps.remove(name);
                res = bitmap;
            }

            return res;
        }
    }

    /**
     * The file is deleted in the finally block, so each backup can be restored at most once;
     * decodeFile gives null if the file cannot be decoded.
     */
    private Bitmap readBackupFile(String name) {
        log("onRestore: name=%s", name);
        Bitmap res = null;

        File cacheDir = context.getCacheDir();

        File backupDir = new File(cacheDir, "photo_backup");
        if (!backupDir.exists()) {
            log("onRestore: backup dir does NOT exist");
            return res;
        }

        File backupFile = new File(backupDir, name + ".bak");
        if (!backupFile.exists()) {
            log("onRestore: backup file does NOT exist!");
            return res;
        }

        log("onRestore: decoding ...");
        try {
            res = BitmapFactory.decodeFile(backupFile.getAbsolutePath());
        } finally {
            log("onRestore: removing backup file");
            backupFile.delete();
        }

        return res;
    }
}
