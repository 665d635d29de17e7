package app.model2;

/**
 * Switches that may change while the app runs.
 */
public final class RuntimeFlags {
    public static boolean verbose = false;

    private RuntimeFlags() {
    }
}
