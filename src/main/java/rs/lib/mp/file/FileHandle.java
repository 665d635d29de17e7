package rs.lib.mp.file;

import java.io.File;

/**
 * A handle on one file of the app's storage. A Factory hands out new handles.
 */
public class FileHandle {
    /** Makes a new file handle each time it is asked. */
    public interface Factory {
        FileHandle create();
    }

    public final File file;

    public FileHandle(File file) {
        this.file = file;
    }

    public File getFile() {
        return this.file;
    }

    public String getPath() {
        return this.file.getPath();
    }

    public boolean exists() {
        return this.file.exists();
    }
}
