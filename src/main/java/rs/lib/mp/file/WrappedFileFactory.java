/*
 * FileHandle.Factory bound to one FileSource. Each create call passes that source to
 * FileSource.createFile.
 */
package rs.lib.mp.file;

public final class WrappedFileFactory implements FileHandle.Factory {
    public final FileSource owner;

    public WrappedFileFactory(FileSource source) {
        this.owner = source;
    }

    @Override // rs.lib.mp.file.FileHandle.Factory
    public FileHandle create() {
        return FileSource.createFile(this.owner);
    }
}
