package core;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.runtime.AppRuntime;
import permission.PermissionGroup;

/**
 * Where user landscapes are stored. With scoped storage (Android 10 and later) they live in the
 * app's own folder (files/landscapes), which needs no grant; storageLocations gives the legacy
 * shared folder of a permission group (external storage's "YoWindow/landscapes"), which older
 * versions used.
 */
public final class HouseLine {
    public static boolean useScopedStorage = Build.VERSION.SDK_INT >= 29;
    public static final StorageAccess storageAccess = new StorageAccess();
    public static final Locations storageLocations = new Locations();

    private HouseLine() {
    }

    /** The app's landscape folder (made when missing). */
    public static File landscapesDir() {
        File dir = new File(AppRuntime.getInstance().getContext().getFilesDir(), "landscapes");
        dir.mkdirs();
        return dir;
    }

    /** Access to the landscape folder: the app's own folder is always granted. */
    public static final class StorageAccess {
        public boolean isGranted() {
            return useScopedStorage;
        }
    }

    /** The legacy folders by permission group. */
    public static final class Locations {
        private final Map<PermissionGroup, File> overrides = new HashMap<>();

        public File get(PermissionGroup group) {
            if (overrides.containsKey(group)) return overrides.get(group);
            File external = Environment.getExternalStorageDirectory();
            return external == null ? null : new File(external, "YoWindow/landscapes");
        }
    }
}
