/*
 * Inclusive time range with public, mutable bounds. contains checks both ends with
 * TimeFormat.compare.
 */
package app.time;

import logging.Log2;

public final class DateRange {
    public long end;
    public long start;

    public DateRange(long start, long end) {
        // Zero or reversed bounds are only logged, never rejected, so callers must pass valid
        // values themselves.
        if (start == 0 || end == 0) {
            Log2.info("DateRange(), parameters are missing");
        }
        if (start > end) {
            Log2.info("DateRange(), \"start\" is more than \"end\"");
        }
        this.start = start;
        this.end = end;
    }

    public final boolean contains(long moment) {
        return TimeFormat.compare(moment, this.start) >= 0 && TimeFormat.compare(moment, this.end) <= 0;
    }

    @Override
    public final String toString() {
        return TimeFormat.format(this.start) + " - " + TimeFormat.format(this.end);
    }
}
