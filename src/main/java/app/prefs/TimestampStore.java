/*
 * Singleton accessor for one process-wide timestamp kept in a static field and shared by every
 * caller; it starts at zero.
 */
package app.prefs;

public final class TimestampStore {

    public static final TimestampStore INSTANCE = new TimestampStore();

    private static long timestamp;

    private TimestampStore() {
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }
}
