/*
 * FileHandle.Factory bound to one PixiFileSource. Each create call passes that source to
 * PixiFileSource.createFile.
 */
package rs.lib.mp.pixi;

import rs.lib.mp.file.FileHandle;

public final class PixiFileFactory implements FileHandle.Factory {
    public final PixiFileSource owner;

    public PixiFileFactory(PixiFileSource source) {
        this.owner = source;
    }

    @Override // rs.lib.mp.file.FileHandle.Factory
    public FileHandle create() {
        return PixiFileSource.createFile(this.owner);
    }
}
