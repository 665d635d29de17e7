package platform;

/**
 * Process-wide display and run-mode flags. workerMode: periodic work runs in WorkManager workers
 * instead of in-process helpers.
 */
public final class DisplayUtils {
    public static boolean workerMode;

    private DisplayUtils() {
    }
}
