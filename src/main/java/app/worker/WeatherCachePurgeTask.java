package app.worker;

import java.io.File;

import app.model2.Platform;

import rs.lib.mp.task.WorkerTask;

import yo.lib.mp.model.weather.WeatherManager;

/**
 * Deletes the weather cache's saved answers (its JSON files) that were not written for
 * MAX_AGE_MS: weather that old has long expired, and files of locations no longer shown stop
 * piling up. Runs on the background thread and finishes on the thread that started it; a cache
 * kept in memory only (no folder) leaves nothing to purge.
 */
public class WeatherCachePurgeTask extends WorkerTask {
    public static final long MAX_AGE_MS = 24 * 60 * 60 * 1000L;

    public WeatherCachePurgeTask() {
        super(Platform.getBackgroundThreadController());
    }

    public static boolean isJsonFile(File file) {
        return file.isFile() && file.getName().endsWith(".json");
    }

    @Override
    public void doRun() {
        File dir = WeatherManager.getCache().getDirectory();
        File[] files = dir == null ? null : dir.listFiles(SingletonFileFilter.INSTANCE);
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - MAX_AGE_MS;
        for (File file : files) {
            if (isCancelled()) {
                return;
            }
            if (file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
