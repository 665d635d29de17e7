package yo.alarm.lib;

/**
 * The alarm clock's ringing service. {@link #debug} turns on its diagnostics; the host sets it from
 * the build flags.
 */
public class AlarmService {
    public static boolean debug;
}
