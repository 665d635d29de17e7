/*
 * Checks how LocationId normalizes ids and the order in which LocationManager resolves "#home":
 * the built-in default first, then a fixed home, then a geo fix once geo location is enabled and
 * has a fix.
 */
package yo.lib.mp.model.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Location id normal forms and what "#home" resolves to. */
@RunWith(RobolectricTestRunner.class)
public class LocationIdTest {
    @Test
    public void normalizes() {
        // A bare number gets the "gn:" prefix, and the next line shows that spaces are trimmed and
        // an upper-case prefix is lowered.
        assertEquals("gn:2640729", LocationId.normalizeId("2640729"));
        assertEquals("gn:2640729", LocationId.normalizeId(" GN:2640729 "));
        assertEquals("#home", LocationId.normalizeId("#home"));
        // The OrNull variant gives null for blank or null input, while normalizeId throws on an
        // empty string (see blankIdIsRefused).
        assertNull(LocationId.normalizeIdOrNull("  "));
        assertNull(LocationId.normalizeIdOrNull(null));
    }

    @Test
    public void homeResolvesToGeoThenFixedThenBuiltIn() {
        LocationManager manager = new LocationManager();
        assertEquals(LocationManager.DEFAULT_HOME_ID, manager.resolveId("#home"));
        manager.setFixedHomeId("524901");
        assertEquals("gn:524901", manager.resolveId("#home"));
        // Enabling geo location alone changes nothing, because with no fix yet the fixed home
        // still wins.
        manager.setGeoLocationEnabled(true);
        assertEquals("gn:524901", manager.resolveId("#home"));
        // A fix that carries the id "2988507" takes precedence over the fixed home.
        manager.getGeoLocationMonitor().onFix(48.85, 2.35, "2988507", 1L);
        assertEquals("gn:2988507", manager.resolveId("#home"));
        // Ids other than "#home" are only normalized.
        assertEquals("gn:5", manager.resolveId("5"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void blankIdIsRefused() {
        LocationId.normalizeId("");
    }
}
