package app.alarm3;

import app.model2.BuildFlags;
import logging.Log2;

/**
 * Static helpers that map between int flags and booleans and gate alarm option logging behind the
 * debug build flag.
 */
public final class AlarmUtils {

    /**
     * Converts an int into a boolean, treating 0 as false.
     */
    public static final boolean toBoolean(int i) {
        return intToBoolean(i);
    }

    /**
     * Converts a boolean into an int (1 or 0).
     */
    public static final int toInt(boolean value) {
        return booleanToInt(value);
    }

    /**
     * Logs a message under the AlarmClockOptions tag, only when BuildFlags.debug is set.
     */
    public static final void log(String msg) {
        logMessage(msg);
    }

    private static final boolean intToBoolean(int i) {
        // Any nonzero value, negatives included, is true; toInt maps back only to 1 or 0, so -5
        // round-trips to 1.
        return i != 0;
    }

    private static final int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    private static final void logMessage(String msg) {
        // The flag is read on every call, so messages are dropped whenever debug is off.
        if (BuildFlags.debug) {
            Log2.log("AlarmClockOptions", msg);
        }
    }
}
