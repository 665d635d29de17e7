package app.system;

/**
 * Switch for the system integrations (notifications, widgets, alarms); the host turns it on.
 */
public final class SystemFlags {
    public static boolean enabled;

    private SystemFlags() {
    }
}
