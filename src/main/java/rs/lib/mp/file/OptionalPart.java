package rs.lib.mp.file;

/**
 * An optional part of a file set: the files whose names start with its prefix.
 */
public class OptionalPart {
    public final String prefix;

    public OptionalPart(String prefix) {
        this.prefix = prefix;
    }
}
