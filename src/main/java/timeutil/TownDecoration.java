package timeutil;

/** The time texts shared by the clock displays: one formatter for the process. */
public final class TownDecoration {
    private static final TimeTextFormatter FORMATTER = new TimeTextFormatter();

    private TownDecoration() {
    }

    public static TimeTextFormatter getFormatter() {
        return FORMATTER;
    }
}
