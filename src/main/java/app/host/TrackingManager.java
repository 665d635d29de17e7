package app.host;

/**
 * Stand-in for usage tracking, started once after the first load: nothing is tracked.
 */
public class TrackingManager {
    private boolean started;

    public void start() {
        started = true;
    }
}
