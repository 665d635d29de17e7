/*
 * FilenameFilter that accepts a cache entry when PhotoLandscapePurger.isPurgeable reports it as a
 * removal candidate, given the set of ids to keep.
 */
package app.host;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

public final class PhotoDirectoryFilter
    implements FilenameFilter {

    public final Set keepIds;

    public PhotoDirectoryFilter(Set keepIds) {
        this.keepIds = keepIds;
    }

    public final boolean accept(File dir, String name) {
        return PhotoLandscapePurger.isPurgeable(keepIds, dir, name);
    }
}
