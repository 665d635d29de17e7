package storage;

import android.net.Uri;

import java.io.File;

/**
 * The legacy shared landscape folder: it needs migrating when it still holds landscape folders.
 * An Item is one landscape there (its id and its file).
 */
public final class LegacyStorage {
    private LegacyStorage() {
    }

    public static boolean needsMigration(File location) {
        if (location == null || !location.isDirectory()) return false;
        File[] children = location.listFiles(File::isDirectory);
        return children != null && children.length > 0;
    }

    /** One landscape of a storage location. */
    public static final class Item {
        public final String id;
        public final ItemFile file;

        public Item(String id, File file) {
            this.id = id;
            this.file = new ItemFile(file);
        }
    }

    /** A landscape's folder. */
    public static final class ItemFile {
        private final File file;

        ItemFile(File file) {
            this.file = file;
        }

        public Uri getUri() {
            return Uri.fromFile(file);
        }
    }
}
