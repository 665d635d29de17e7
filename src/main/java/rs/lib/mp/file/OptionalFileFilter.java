package rs.lib.mp.file;

import java.io.File;

/**
 * Tells which files of a folder belong to an optional part (see ConditionFileFilter).
 */
public final class OptionalFileFilter {
    private OptionalFileFilter() {
    }

    /** True for a file whose name starts with the part's prefix. */
    public static boolean accept(OptionalPart part, File file) {
        return file.getName().startsWith(part.prefix);
    }
}
