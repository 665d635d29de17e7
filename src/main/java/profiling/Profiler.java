package profiling;

/**
 * Stand-in for the diagnostic profiler: trace, checkpoint and flush record nothing; checkThread
 * does nothing either (no thread is enforced by it).
 */
public final class Profiler {
    private Profiler() {
    }

    public static void trace() {
    }

    public static void checkpoint() {
    }

    public static void flush() {
    }

    public static void checkThread() {
    }
}
