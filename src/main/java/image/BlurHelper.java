package image;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap (the editor's sky mask, for a soft sky edge): the bitmap is shrunk by scale
 * (0..1], box-blurred three times (horizontally and vertically, every channel) with a radius of
 * radius * scale pixels, and stretched back to its size. A radius below 1 pixel after scaling
 * blurs nothing. blur returns a new bitmap, or null when there is nothing to blur (no bitmap, a
 * recycled one, or after dispose).
 */
public class BlurHelper {
    private boolean disposed;

    public BlurHelper(Activity activity) {
    }

    public Bitmap blur(Bitmap bitmap, float radius, float scale) {
        if (disposed || bitmap == null || bitmap.isRecycled() || Float.isNaN(radius) || Float.isNaN(scale)) {
            return null;
        }
        float s = Math.max(0.01f, Math.min(1f, scale));
        int w = Math.max(1, Math.round(bitmap.getWidth() * s));
        int h = Math.max(1, Math.round(bitmap.getHeight() * s));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int r = Math.round(radius * s);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        if (small != bitmap) small.recycle();
        if (r >= 1) {
            int[] buffer = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, w, h, r, true);
                boxBlur(buffer, pixels, w, h, r, false);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        if (w == bitmap.getWidth() && h == bitmap.getHeight()) return blurred;
        Bitmap out = Bitmap.createScaledBitmap(blurred, bitmap.getWidth(), bitmap.getHeight(), true);
        blurred.recycle();
        return out;
    }

    /** One box pass along rows (horizontal) or columns; edge pixels repeat beyond the border. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -r; k <= r; k++) {
                int p = in[start + clamp(k, length) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((sa / window) << 24) | ((sr / window) << 16) | ((sg / window) << 8) | (sb / window);
                int leave = in[start + clamp(i - r, length) * step];
                int enter = in[start + clamp(i + r + 1, length) * step];
                sa += (enter >>> 24) - (leave >>> 24);
                sr += ((enter >> 16) & 0xff) - ((leave >> 16) & 0xff);
                sg += ((enter >> 8) & 0xff) - ((leave >> 8) & 0xff);
                sb += (enter & 0xff) - (leave & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    public void dispose() {
        disposed = true;
    }
}
