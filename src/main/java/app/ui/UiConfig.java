package app.ui;

/**
 * UI-wide settings; testMode mirrors BuildFlags.test and is set by the host.
 */
public final class UiConfig {
    public static boolean testMode;

    private UiConfig() {
    }
}
