/*
 * Checks that DateRange.contains includes both end points, given in milliseconds, and that
 * toString prints each end as date and time text, with 1000 and 2000 ms printing one and two
 * seconds past the epoch.
 */
package app.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateRangeTest {
    @Test
    public void bothEndsAreInside() {
        DateRange range = new DateRange(1000L, 2000L);
        assertTrue(range.contains(1000L));
        assertTrue(range.contains(2000L));
        assertFalse(range.contains(999L));
        assertFalse(range.contains(2001L));
        assertEquals("1970-01-01 00:00:01 - 1970-01-01 00:00:02", range.toString());
    }
}
