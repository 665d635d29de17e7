package time;

/**
 * The time a clock shows, in milliseconds; set from outside.
 */
public class TimeClock {
    private long time;

    public void setTime(long time) {
        this.time = time;
    }
}
