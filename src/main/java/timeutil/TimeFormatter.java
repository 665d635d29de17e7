package timeutil;

/** The time texts shared by the clock displays: one formatter for the process. */
public final class TimeFormatter {
    private static final TimeTextFormatter FORMATTER = new TimeTextFormatter();

    private TimeFormatter() {
    }

    public static TimeTextFormatter getFormatter() {
        return FORMATTER;
    }
}
