package app.model3;

/**
 * Base of the settings holders. logEnabled is the process-wide switch for their logging, set by
 * the host at start.
 */
public class BaseSettings {
    public static boolean logEnabled;

    protected final boolean enabled;

    public BaseSettings(boolean enabled) {
        this.enabled = enabled;
    }
}
