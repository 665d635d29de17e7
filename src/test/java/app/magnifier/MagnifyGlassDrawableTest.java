/*
 * Renders MagnifyGlassDrawable with native graphics onto a blank bitmap and samples pixels to
 * check that the glass copies the part of the source around the touch point into the top left
 * corner.
 */
package app.magnifier;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagnifyGlassDrawableTest {
    /** The glass shows the source around the touch point at the top left corner. */
    @Test
    public void drawsTheSourceAroundTheTouchPoint() {
        Bitmap source = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // A default Paint fills the left half black over the blue, so the touch at (300, 200) lies
        // in the blue half.
        new Canvas(source).drawRect(0, 0, 200, 400, new android.graphics.Paint());
        MagnifyGlassDrawable glass = new MagnifyGlassDrawable();
        glass.setSourceBitmap(source);
        glass.setTransform(new Matrix());
        glass.setScale(1f);
        glass.setTouchPosition(300, 200);
        Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        glass.draw(new Canvas(screen));
        // The test takes the glass diameter as a fifth of the screen size, so (radius, radius) is
        // its centre, and a pixel at 2 * radius + 5 lies past its edge and is still transparent,
        // 0.
        int radius = platform.DisplayUtils.getScreenSize() / 5 / 2;
        assertEquals(Color.BLUE, screen.getPixel(radius, radius));
        assertEquals(0, screen.getPixel(radius * 2 + 5, radius));
    }
}
