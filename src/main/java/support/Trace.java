package support;

/**
 * Stand-in for the performance trace log (the tracing back end is not here, see
 * app.trace.TraceConfig): log() records nothing.
 */
public final class Trace {
    private Trace() {
    }

    public static void log(String message) {
    }
}
