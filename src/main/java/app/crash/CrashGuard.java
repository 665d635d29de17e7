package app.crash;

/**
 * Stand-in for the native crash handler: keeps only the on/off switch the host sets.
 */
public final class CrashGuard {
    public static boolean enabled;

    private CrashGuard() {
    }
}
