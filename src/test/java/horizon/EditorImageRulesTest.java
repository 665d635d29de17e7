package horizon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import image.BlurHelper;
import preview.PreviewComposer;

/** The image rules the editor's steps rest on: where the horizon is found, how the preview is composed and blurred. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorImageRulesTest {
    /** width x height, colour top above row split, colour bottom below it. */
    private static Bitmap split(int width, int height, int split, int top, int bottom) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(bottom);
        Paint p = new Paint();
        p.setColor(top);
        p.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC));
        c.drawRect(0, 0, width, split, p);
        return b;
    }

    @Test
    public void theHorizonIsTheMasksSkyEdgeElseTheStrongestBrightnessEdge() {
        Bitmap photo = split(100, 100, 30, Color.rgb(200, 210, 230), Color.rgb(30, 60, 20));
        // The mask's sky ends at row 60, whatever the photo shows.
        assertEquals(60, HorizonLevelTask.findHorizon(photo, split(100, 100, 60, 0, Color.WHITE)));
        // A sky on less than half of a row is not the horizon yet: a left half sky down to row 70.
        Bitmap halfSky = split(100, 100, 40, 0, Color.WHITE);
        new Canvas(halfSky).drawRect(0, 40, 50, 70, transparent());
        assertEquals(40, HorizonLevelTask.findHorizon(photo, halfSky));
        // With no sky in the mask the photo's edge between light and dark is the horizon.
        assertEquals(30, HorizonLevelTask.findHorizon(photo, split(100, 100, 0, 0, Color.WHITE)));
    }

    private static Paint transparent() {
        Paint p = new Paint();
        p.setColor(0);
        p.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC));
        return p;
    }

    @Test
    public void thePreviewShowsTheSkyColourWhereTheMaskIsClearAndTheBlurSoftensItsEdge() {
        Bitmap photo = split(80, 80, 0, 0, Color.rgb(40, 90, 30));
        Bitmap mask = split(80, 80, 40, 0, Color.WHITE);
        Bitmap sharp = PreviewComposer.compose(Color.BLUE, photo, mask);
        assertEquals(Color.BLUE, sharp.getPixel(40, 39));
        assertEquals(Color.rgb(40, 90, 30), sharp.getPixel(40, 40));
        // Sky colour 0 leaves the sky transparent.
        assertEquals(0, Color.alpha(PreviewComposer.compose(0, photo, mask).getPixel(40, 10)));

        BlurHelper blur = new BlurHelper(null);
        Bitmap soft = blur.blur(mask, 6, 1);
        int edge = Color.alpha(soft.getPixel(40, 39));
        assertTrue(edge > 0 && edge < 255);
        assertEquals(255, Color.alpha(soft.getPixel(40, 75)));
        assertEquals(0, Color.alpha(soft.getPixel(40, 2)));
        Bitmap mixed = PreviewComposer.compose(Color.BLUE, photo, soft);
        assertTrue(Color.blue(mixed.getPixel(40, 39)) > 30 && Color.green(mixed.getPixel(40, 39)) > 0);
        // Under a pixel of radius after scaling nothing is blurred; nothing at all after dispose.
        Bitmap kept = blur.blur(mask, 0.4f, 1);
        assertEquals(255, Color.alpha(kept.getPixel(40, 40)));
        assertEquals(0, Color.alpha(kept.getPixel(40, 39)));
        blur.dispose();
        assertNull(blur.blur(mask, 6, 1));
    }
}
