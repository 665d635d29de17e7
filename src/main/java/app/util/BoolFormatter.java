package app.util;

/**
 * Writes a boolean as the "true"/"false" text analytics parameters carry.
 */
public final class BoolFormatter {

    private BoolFormatter() {
    }

    public static String format(boolean value) {
        return value ? "true" : "false";
    }
}
