/*
 * Checks that option values written by apply() survive a reset through readJson(null) and come
 * back through load(), across general, per-offer, debug and settings values.
 */
package yo.lib.mp.model.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Options saved to the options database read back the same; unset options keep defaults. */
@RunWith(RobolectricTestRunner.class)
public class OptionsRoundTripTest {
    @Test
    public void saveAndLoad() {
        Options options = new Options();
        // readJson(null) resets the options to defaults, and the next two asserts pin two of them:
        // exit confirmation on and a last version code of -1.
        options.readJson(null);
        assertTrue(GeneralOptions.INSTANCE.getToShowExitConfirmation());
        assertEquals(-1, GeneralSettings.getLastVersionCode());

        GeneralOptions.INSTANCE.setToShowExitConfirmation(false);
        GeneralOptions.setNextOfferLaunchCount("sale", 7L);
        DebugOptions.INSTANCE.setLocationServiceId("huawei_fused");
        DebugOptions.parallax.setPanelVisible(true);
        GeneralSettings.setLastVersionCode(710);
        // The changes must be applied before the reset below, or load() would have nothing to read
        // back.
        options.apply();

        options.readJson(null);
        // The reset cleared the in-memory value, so the asserts after load() can only pass from
        // what apply() stored.
        assertNull(DebugOptions.INSTANCE.getLocationServiceId());
        options.load();
        assertFalse(GeneralOptions.INSTANCE.getToShowExitConfirmation());
        assertEquals(7L, GeneralOptions.getNextOfferLaunchCount("sale"));
        assertEquals("huawei_fused", DebugOptions.INSTANCE.getLocationServiceId());
        assertTrue(DebugOptions.parallax.isPanelVisible());
        assertEquals(710, GeneralSettings.getLastVersionCode());
    }
}
