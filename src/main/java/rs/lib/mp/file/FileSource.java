package rs.lib.mp.file;

import java.io.File;

/**
 * A folder that hands out handles on new files inside it: file1, file2, ... skipping names taken.
 */
public class FileSource {
    public final File dir;
    private int counter;

    public FileSource(File dir) {
        this.dir = dir;
    }

    public synchronized FileHandle createFile() {
        File file;
        do {
            this.counter++;
            file = new File(this.dir, "file" + this.counter);
        } while (file.exists());
        return new FileHandle(file);
    }

    /** Bridge for WrappedFileFactory. */
    public static FileHandle createFile(FileSource owner) {
        return owner.createFile();
    }
}
