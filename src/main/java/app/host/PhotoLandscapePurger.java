/*
 * Removes cached landscape photo directories that are no longer referenced. onPurgeTime2 acts only
 * when the stored next purge time is unset or has passed. It then pushes that time 24 hours ahead
 * and queues a task group on the file task runner. The group can purge app data files and then
 * deletes, on a background worker, each cache subdirectory whose name is not among the short ids
 * of remote landscapes still in use. Landscapes in use are those of collected locations, the geo
 * location, a fixed built-in id, and the random controller's current and next picks.
 */
package app.host;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.model2.Platform;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.appdata.PurgeAppdataFilesTask;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.landscape.LandscapeServer;
import yo.lib.mp.model.landscape.RandomLandscapeController;
import yo.lib.mp.model.location.LocationId;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;
import yo.lib.mp.model.location.ServerLocationInfo;
import yo.lib.mp.model.options.GeneralSettings;

import logging.Log2;
import app.model2.ErrorReporter;
import app.time.TimeFormat;

public class PhotoLandscapePurger {

    /**
     * Minimum gap between purges, in milliseconds; 86400000 is 24 hours.
     */
    private static long purgeIntervalMs;

    public static boolean isPurgeable(Set keepIds, File dir, String name) {
        return isUnusedDirectory(keepIds, dir, name);
    }

    static {
        PhotoLandscapePurger.purgeIntervalMs = 86400000L;
    }

    private rs.lib.mp.task.Task createPurgeTask() {
        final rs.lib.mp.task.TaskGroup group = new rs.lib.mp.task.TaskGroup();
        // App data files are purged only when the purge_appdata setting is on; photo removal is
        // added independently of that setting.
        if (HostApp.getInstance().getSettingsStore().getBoolean("purge_appdata")) {
            group.add(new PurgeAppdataFilesTask());
        }

        Set cloneCollectedIds = LocationInfoCollection.cloneCollectedIds();
        // A null result means there is no cache directory or its listing failed, so the group may
        // end up with no tasks.
        rs.lib.mp.task.Task removePhotosTask = createRemoveUnusedPhotosTask(cloneCollectedIds);
        if (removePhotosTask != null) {
            group.add(removePhotosTask);
        }
        return group;
    }

    private rs.lib.mp.task.Task createRemoveUnusedPhotosTask(Set<String> collectedIds) {
        File cacheDir = new File(LandscapeServer.getCachePath());
        if (!cacheDir.exists()) {
            return null;
        }
        // Short ids of remote landscapes that must survive; a cache directory named by any of them
        // is kept.
        Set remoteIds = new HashSet<String>();
        for (String locationId : collectedIds) {
            LocationInfo info = LocationInfoCollection.get(locationId);
            ServerLocationInfo serverInfo = info.getServerInfo();
            // For a district, the city entry must also exist. If it is missing, the error is
            // reported and this location contributes no landscape id.
            if (serverInfo.isDistrict()) {
                String cityId = LocationId.normalizeId(serverInfo.getCityId());
                LocationInfo cityInfo = LocationInfoCollection.get(cityId);
                if (cityInfo == null) {
                    ErrorReporter.setValue("locationId", locationId);
                    ErrorReporter.setValue("cityId", cityId);
                    ErrorReporter.report(new IllegalStateException("cityInfo missing"));
                    continue;
                }
            }
            String landscapeId = info.findLandscapeId();
            if (landscapeId != null && LandscapeInfo.isRemote(landscapeId)) {
                remoteIds.add(LandscapeServer.parseShortId(landscapeId));
            }
        }

        if (LandscapeInfo.isRemote("com.yowindow.village")) {
            remoteIds.add(LandscapeServer.parseShortId("com.yowindow.village"));
        }

        String defaultLandscapeId = HostApp.getInstance().getModel().getLocationManager().getGeoLocationInfo().getLandscape();
        if (defaultLandscapeId != null && LandscapeInfo.isRemote(defaultLandscapeId)) {
            remoteIds.add(LandscapeServer.parseShortId(defaultLandscapeId));
        }


        RandomLandscapeController rlc = YoModel.INSTANCE.getLandscapeManager().getRandomController();
        String currentLandscapeId = rlc.getCurrentId();
        // Keeping the random controller's current and upcoming landscapes prevents deleting a
        // photo that is shown or about to be shown.
        if (LandscapeInfo.isRemote(currentLandscapeId)) {
            remoteIds.add(LandscapeServer.parseShortId(currentLandscapeId));
        }
        String nextLandscapeId = rlc.getNextId();
        if (nextLandscapeId != null && LandscapeInfo.isRemote(nextLandscapeId)) {
            remoteIds.add(LandscapeServer.parseShortId(nextLandscapeId));
        }


        // listFiles returns null on an I/O error or when the path is not a directory; in that case
        // no deletion task is produced.
        final File[] dirsToRemove = cacheDir.listFiles(new PhotoDirectoryFilter(remoteIds));
        if (dirsToRemove == null) {
            return null;
        }
        if (dirsToRemove.length > 0) {
            Log2.info("createPurgeUnusedServerPhotoLandscapesTask: total to remove " + dirsToRemove.length);
        }

        // The directories to delete are fixed when this task is created, not when it runs on the
        // background thread controller.
        return new rs.lib.mp.task.WorkerTask(Platform.getBackgroundThreadController()) {
            @Override
            public void doRun() {
                for (File dir : dirsToRemove) {
                    Log2.info("createPurgeUnusedServerPhotoLandscapesTask: removing " + dir.getAbsolutePath());
                    kotlin.io.FilesKt.deleteRecursively(dir);
                }
            }
        };
    }

    /**
     * Accepts only subdirectories whose name is not in keepIds; plain files are never accepted.
     * For example, with keepIds {a}, directory a is kept and directory b is accepted for removal.
     */
    private static boolean isUnusedDirectory(Set keepIds, File parentDir, String name) {
        File dir = new File(parentDir, name);
        if (!dir.isDirectory()) {
            return false;
        } else if (keepIds.contains(name)) {
            return false;
        } else {
            String landscapeId = LandscapeServer.resolvePhotoLandscapeUrl(name);
            LandscapeInfo info = LandscapeInfoCollection.get(landscapeId);
            return true;
        }
    }

    public void onPurgeTime2() {
        Log2.info("onPurgeTime()");
        long nextSchedule = GeneralSettings.getNextFilesPurgeGmt();
        long gmt = TimeFormat.getGmt();
        // The next purge time is stored before the task is created, so a repeat call within 24
        // hours does nothing. For example, a call at time T sets the next purge to T+86400000.
        if (TimeFormat.isUndefined(nextSchedule) || gmt > nextSchedule) {
            long time = gmt + PhotoLandscapePurger.purgeIntervalMs;
            GeneralSettings.setNextFilesPurgeGmt(time);
            rs.lib.mp.task.Task purgeTask = createPurgeTask();
            rs.lib.mp.file.FileTaskRunner.INSTANCE.add(purgeTask);
        }
    }
}
