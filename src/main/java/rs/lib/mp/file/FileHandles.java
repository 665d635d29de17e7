package rs.lib.mp.file;

import java.io.File;

/**
 * The default file source: new files in the system temporary folder.
 */
public final class FileHandles {
    private static FileSource ourDefault;

    private FileHandles() {
    }

    public static synchronized FileHandle createDefault() {
        if (ourDefault == null) {
            ourDefault = new FileSource(new File(System.getProperty("java.io.tmpdir")));
        }
        return ourDefault.createFile();
    }
}
