package rs.lib.mp.pixi;

import java.io.File;

import rs.lib.mp.file.FileSource;

/**
 * The folder the GL renderer's files are made in: a file source whose handles PixiFileFactory
 * hands out.
 */
public class PixiFileSource extends FileSource {
    public PixiFileSource(File dir) {
        super(dir);
    }
}
