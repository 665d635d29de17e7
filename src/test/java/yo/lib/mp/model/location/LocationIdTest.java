package yo.lib.mp.model.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Location id normal forms. */
public class LocationIdTest {
    @Test
    public void normalizes() {
        assertEquals("gn:2640729", LocationId.normalizeId("2640729"));
        assertEquals("gn:2640729", LocationId.normalizeId(" GN:2640729 "));
        assertEquals("#home", LocationId.normalizeId("#home"));
        assertNull(LocationId.normalizeIdOrNull("  "));
        assertNull(LocationId.normalizeIdOrNull(null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void blankIdIsRefused() {
        LocationId.normalizeId("");
    }
}
