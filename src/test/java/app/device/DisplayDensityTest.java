/*
 * Checks DisplayDensity's dpi for each device model. Models in its table map to fixed values. A
 * model outside the table gets half the screen's densityDpi. isKnownDevice tells the cases apart.
 * Each case sets the Build model and clears the cached singleton, so that getInstance rebuilds the
 * object from the new model.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.runtime.AppRuntime;

@RunWith(RobolectricTestRunner.class)
public class DisplayDensityTest {
    /**
     * The private static instance is cleared by reflection; without this, getInstance would return
     * the object built for the previous model.
     */
    private DisplayDensity forModel(String model) throws Exception {
        ShadowBuild.setModel(model);
        Field instance = DisplayDensity.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DisplayDensity.getInstance();
    }

    @Test
    public void tableMatchesModels() throws Exception {
        assertEquals(470, forModel("Pixel XL").getDpi());
        assertEquals(340, forModel("C6603").getDpi());
        DisplayDensity pixel = forModel("Pixel 7");
        assertEquals(400, pixel.getDpi());
        assertTrue(pixel.isKnownDevice());
        // GT-I9300 gets a fixed dpi yet isKnownDevice is false, so a table value alone does not
        // make a device known.
        DisplayDensity galaxy = forModel("GT-I9300");
        assertEquals(210, galaxy.getDpi());
        assertFalse(galaxy.isKnownDevice());
    }

    @Test
    public void unknownModelUsesHalfTheScreenDensity() throws Exception {
        AppRuntime.init(RuntimeEnvironment.getApplication());
        int densityDpi = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().densityDpi;
        DisplayDensity density = forModel("Unknown 1");
        // The expected dpi uses integer division, so a densityDpi of 320 gives 160 and an odd
        // value rounds down.
        assertEquals(densityDpi / 2, density.getDpi());
        assertFalse(density.isKnownDevice());
    }
}
