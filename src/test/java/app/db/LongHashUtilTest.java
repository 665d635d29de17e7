/*
 * Checks that LongHashUtil.hashLong matches Long.hashCode, so the upper 32 bits count in the hash.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LongHashUtilTest {
    @Test
    public void upperBitsTakePart() {
        long value = 0x1234_5678_0000_0001L;
        assertEquals(Long.hashCode(value), LongHashUtil.hashLong(value));
        assertEquals(Long.hashCode(-1L), LongHashUtil.hashLong(-1L));
    }
}
