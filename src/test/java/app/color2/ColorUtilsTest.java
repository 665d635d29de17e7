/*
 * Checks ColorUtils: alpha-weighted blending of a top color over a bottom one, and a round trip
 * from RGB to XYZ and back, plus luminance at white and black.
 */
package app.color2;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {
    @Test
    public void blendWeighsByAlpha() {
        assertEquals(Color.RED, ColorUtils.blend(Color.RED, Color.BLUE));
        int half = ColorUtils.withAlpha(Color.WHITE, 128);
        // White at alpha 128 over opaque blue: red and green are 255 × 128/255 = 128, blue stays
        // 255 from both inputs, and the result is opaque.
        assertEquals(Color.argb(255, 128, 128, 255), ColorUtils.blend(half, Color.BLUE));
        // Two fully transparent inputs are expected to give 0.
        assertEquals(0, ColorUtils.blend(Color.TRANSPARENT, Color.TRANSPARENT));
    }

    @Test
    public void xyzRoundTripAndLuminance() {
        double[] xyz = new double[3];
        ColorUtils.colorToXyz(Color.rgb(128, 64, 200), xyz);
        assertEquals(Color.rgb(128, 64, 200), ColorUtils.xyzToRgb(xyz[0], xyz[1], xyz[2]));
        assertEquals(1.0, ColorUtils.luminance(Color.WHITE), 1e-3);
        assertEquals(0.0, ColorUtils.luminance(Color.BLACK), 1e-9);
    }
}
