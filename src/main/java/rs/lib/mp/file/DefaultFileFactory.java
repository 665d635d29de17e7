/*
 * Single shared FileHandle.Factory whose create delegates to FileHandles.createDefault. The
 * private constructor keeps INSTANCE the only instance.
 */
package rs.lib.mp.file;

public final class DefaultFileFactory implements FileHandle.Factory {
    public static final DefaultFileFactory INSTANCE = new DefaultFileFactory();

    private DefaultFileFactory() {
    }

    @Override // rs.lib.mp.file.FileHandle.Factory
    public FileHandle create() {
        return FileHandles.createDefault();
    }
}
