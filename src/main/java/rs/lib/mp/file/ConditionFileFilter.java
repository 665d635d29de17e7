package rs.lib.mp.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter whose condition is fixed at construction; every accept call delegates to
 * OptionalFileFilter.accept.
 */
public final class ConditionFileFilter implements FileFilter {
    public final OptionalPart condition;

    public ConditionFileFilter(OptionalPart optionalPart) {
        this.condition = optionalPart;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        return OptionalFileFilter.accept(this.condition, file);
    }
}
