package app.trace;

/**
 * Stand-in for the performance tracing back end: keeps only the on/off switch, nothing is traced.
 */
public final class TraceConfig {
    public static final TraceConfig INSTANCE = new TraceConfig();
    private boolean enabled;

    private TraceConfig() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
