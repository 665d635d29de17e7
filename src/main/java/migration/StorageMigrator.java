package migration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import core.HouseLine;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import permission.PermissionGroup;
import storage.LegacyStorage;

/**
 * Moves the landscapes of the legacy shared folder into the app's landscape folder. start() tells
 * onProgress(true), moves each landscape folder (the old id file://old maps to its new Item),
 * then tells onProgress(false) and onFinish. A disposed migrator tells nothing.
 */
public class StorageMigrator {
    public Function0<Unit> onFinish;
    public Function1<Boolean, Unit> onProgress;
    private final Map<String, LegacyStorage.Item> migrated = new HashMap<>();
    private boolean disposed;

    public Map<String, LegacyStorage.Item> getMigratedItems() {
        return migrated;
    }

    public void start() {
        if (onProgress != null) onProgress.invoke(true);
        File legacy = HouseLine.storageLocations.get(PermissionGroup.STORAGE);
        File[] dirs = legacy == null ? null : legacy.listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                File target = new File(HouseLine.landscapesDir(), dir.getName());
                if (dir.renameTo(target)) {
                    String oldId = "file://" + dir.getAbsolutePath();
                    migrated.put(oldId, new LegacyStorage.Item("file://" + target.getAbsolutePath(), target));
                }
            }
        }
        if (disposed) return;
        if (onProgress != null) onProgress.invoke(false);
        if (onFinish != null) onFinish.invoke();
    }

    public void dispose() {
        disposed = true;
        onFinish = null;
        onProgress = null;
    }
}
