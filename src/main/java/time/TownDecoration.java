package time;

/**
 * Holds the clock of the town decoration, one for the app.
 */
public final class TownDecoration {
    private static final TimeClock clock = new TimeClock();

    private TownDecoration() {
    }

    public static TimeClock getClock() {
        return clock;
    }
}
