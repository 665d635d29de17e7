package yo.alarm.lib;

/**
 * Moves alarm instances between states. {@link #debug} turns on its diagnostics and
 * {@link #eventLogger} receives every alarm event (category, action, label) for analytics; both are
 * set by the host.
 */
public class AlarmStateManager {
    public static boolean debug;
    public static EventLogger eventLogger;

    /** Receives one alarm event. */
    public interface EventLogger {
        void log(String category, String action, String label);
    }
}
