package yo.alarm.lib;

/**
 * The alarm clock's ringing state: an alarm instance is active from the moment it fires until it
 * is snoozed or dismissed (AlarmStateManager applies those states). {@link #debug} turns on its
 * diagnostics; the host sets it from the build flags.
 */
public class AlarmService {
    public static boolean debug;
    static boolean active;

    public static boolean isActive() {
        return active;
    }
}
