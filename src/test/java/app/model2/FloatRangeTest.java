/*
 * Checks FloatRange value semantics: ranges that differ only in the sign of zero are equal and
 * hash alike, and a NaN end is replaced by the start.
 */
package app.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class FloatRangeTest {
    @Test
    public void equalRangesHashAlikeAcrossSignedZero() {
        FloatRange a = new FloatRange(0.0f, -0.0f);
        FloatRange b = new FloatRange(-0.0f, 0.0f);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new FloatRange(0.0f, 1.0f));
    }

    @Test
    public void nanEndCollapsesToStart() {
        // A NaN end makes this range equal to [3, 3], so randomValue can only give 3.
        FloatRange range = new FloatRange(3f, Float.NaN);
        assertEquals(new FloatRange(3f, 3f), range);
        assertEquals(3f, range.randomValue(), 0f);
    }
}
