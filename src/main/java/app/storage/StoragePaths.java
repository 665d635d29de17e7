package app.storage;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import core.HouseLine;
import permission.PermissionGroup;

/**
 * The landscape folders by kind: 0 the app's own folder, 1 the legacy shared folder that older
 * versions wrote the user's landscapes to. listFiles gives the landscapes (folders) in a folder,
 * none for a folder that does not exist.
 */
public class StoragePaths {
    public StoragePaths(Context context) {
    }

    public String getPath(int kind) {
        File dir = kind == 1 ? HouseLine.storageLocations.get(PermissionGroup.STORAGE) : HouseLine.landscapesDir();
        return dir.getPath();
    }

    public static List<File> listFiles(File dir) {
        List<File> list = new ArrayList<>();
        File[] dirs = dir.listFiles(File::isDirectory);
        if (dirs != null) {
            for (File f : dirs) list.add(f);
        }
        return list;
    }
}
