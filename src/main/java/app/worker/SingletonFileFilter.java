/*
 * Shared stateless FileFilter that accepts a file only when WeatherCachePurgeTask.isJsonFile
 * returns true; the private constructor leaves INSTANCE as the only object.
 */
package app.worker;

import java.io.File;
import java.io.FileFilter;

public final class SingletonFileFilter implements FileFilter {
    public static final SingletonFileFilter INSTANCE = new SingletonFileFilter();

    private SingletonFileFilter() {
    }

    @Override
    public final boolean accept(File file) {
        return WeatherCachePurgeTask.isJsonFile(file);
    }
}
