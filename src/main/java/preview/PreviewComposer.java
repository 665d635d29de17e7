package preview;

import android.graphics.Bitmap;

/**
 * Composes the editor's preview: the photo where its mask is opaque and the sky colour where the
 * mask is transparent, mixed by the mask's alpha in between (a blurred mask gives a soft edge). A
 * sky colour of 0 leaves the sky transparent, so what lies behind the preview shows there. A mask
 * of another size is stretched over the photo. The result is a new ARGB bitmap of the photo's size.
 */
public final class PreviewComposer {
    private PreviewComposer() {
    }

    public static Bitmap compose(int skyColor, Bitmap photo, Bitmap mask) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        Bitmap m = mask;
        if (mask.getWidth() != w || mask.getHeight() != h) {
            m = Bitmap.createScaledBitmap(mask, w, h, true);
        }
        int[] pixels = new int[w * h];
        int[] alphas = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        m.getPixels(alphas, 0, w, 0, 0, w, h);
        if (m != mask) m.recycle();
        int sa = skyColor >>> 24;
        int sr = (skyColor >> 16) & 0xff;
        int sg = (skyColor >> 8) & 0xff;
        int sb = skyColor & 0xff;
        for (int i = 0; i < pixels.length; i++) {
            int a = alphas[i] >>> 24;
            if (a == 255) continue;
            int p = pixels[i];
            int b = 255 - a;
            int outA = (((p >>> 24) * a) + sa * b) / 255;
            int outR = ((((p >> 16) & 0xff) * a) + sr * b) / 255;
            int outG = ((((p >> 8) & 0xff) * a) + sg * b) / 255;
            int outB = (((p & 0xff) * a) + sb * b) / 255;
            pixels[i] = (outA << 24) | (outR << 16) | (outG << 8) | outB;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
