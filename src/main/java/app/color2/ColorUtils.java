package app.color2;

import android.graphics.Color;

/**
 * A set of color-related utility methods, building upon those available in {@code android.graphics.Color}.
 */
public final class ColorUtils {

    /**
     * One array per thread, so luminance allocates nothing per call and threads never share it.
     */
    private static final ThreadLocal<double[]> xyzBuffer = new ThreadLocal<>();

    /**
     * Converts RGB to XYZ.
     *
     * @param r   red component from range [0 ; 255].
     * @param g   green component from range [0 ; 255].
     * @param b   blue component from range [0 ; 255].
     * @param xyz 3-element array which holds the resulting XYZ components. Each component is from range [0; 100].
     */
    public static void rgbToXyz(int r, int g, int b, double[] xyz) {
        // The r, g and b values themselves are not range-checked.
        if (xyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }

        // sRGB linearization: below 0.04045 the curve is linear; e.g. 128 gives 0.502, then
        // ((0.502+0.055)/1.055)^2.4 ≈ 0.216.
        double sr = r / 255.0;
        sr = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);
        double sg = g / 255.0;
        sg = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);
        double sb = b / 255.0;
        sb = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);

        // With the D65 sRGB matrix, white (255,255,255) gives X 95.05, Y 100, Z 108.9.
        xyz[0] = 100 * (sr * 0.4124 + sg * 0.3576 + sb * 0.1805);
        xyz[1] = 100 * (sr * 0.2126 + sg * 0.7152 + sb * 0.0722);
        xyz[2] = 100 * (sr * 0.0193 + sg * 0.1192 + sb * 0.9505);
    }

    /**
     * Converts XYZ to RGB.
     *
     * @param x X component [0; 100].
     * @param y Y component [0; 100].
     * @param z Z component [0; 100].
     * @return The resulting RGB color.
     */
    public static int xyzToRgb(double x, double y, double z) {
        // For XYZ outside the sRGB gamut these can leave 0..1; negatives stay linear and the clamp
        // below catches them.
        double sr = (x * 3.2406 + y * -1.5372 + z * -0.4986) / 100;
        double sg = (x * -0.9689 + y * 1.8758 + z * 0.0415) / 100;
        double sb = (x * 0.0557 + y * -0.2040 + z * 1.0570) / 100;

        sr = sr > 0.0031308 ? 1.055 * Math.pow(sr, 1 / 2.4) - 0.055 : 12.92 * sr;
        sg = sg > 0.0031308 ? 1.055 * Math.pow(sg, 1 / 2.4) - 0.055 : 12.92 * sg;
        sb = sb > 0.0031308 ? 1.055 * Math.pow(sb, 1 / 2.4) - 0.055 : 12.92 * sb;

        int r = clamp((int) Math.round(sr * 255), 0, 255);
        int g = clamp((int) Math.round(sg * 255), 0, 255);
        int b = clamp((int) Math.round(sb * 255), 0, 255);

        return Color.rgb(r, g, b);
    }

    /**
     * Computes the luminance component of a color.
     *
     * @param color Color.
     * @return The luminance component of the color, from a range of [0 ; 1].
     */
    public static double luminance(int color) {
        // Y/100 is relative luminance: white gives 1.0, black 0.
        double[] xyz = getXyzBuffer();
        colorToXyz(color, xyz);
        return xyz[1] / 100;
    }

    /**
     * Converts a color to XYZ.
     *
     * @param color Color.
     * @param xyz   3-element array which holds the resulting XYZ components. Each component is from range [0; 100].
     */
    public static void colorToXyz(int color, double[] xyz) {
        rgbToXyz(Color.red(color), Color.green(color), Color.blue(color), xyz);
    }

    /**
     * Composites color A over color B.
     *
     * @param a Colour A.
     * @param b Colour B.
     * @return Blended result.
     */
    public static int blend(int a, int b) {
        // a is the foreground drawn over background b.
        int a2 = Color.alpha(b);
        int a1 = Color.alpha(a);

        int ao = screenBlendChannel(a1, a2);
        int ro = blendChannel(Color.red(a), a1, Color.red(b), a2, ao);
        int go = blendChannel(Color.green(a), a1, Color.green(b), a2, ao);
        int bo = blendChannel(Color.blue(a), a1, Color.blue(b), a2, ao);

        return Color.argb(ao, ro, go, bo);
    }

    /**
     * Computes the alpha of the composited color from the two alpha values.
     */
    private static int screenBlendChannel(int fg, int bg) {
        // Alphas combine like a screen: fg 128 over bg 128 gives 255 - 127*127/255 = 192.
        return 255 - ((255 - bg) * (255 - fg) / 255);
    }

    /**
     * Composites one color channel, weighted by the alphas and divided by the resulting alpha {@code ao}.
     */
    private static int blendChannel(int f, int fa, int b, int ba, int ao) {
        // ao is 0 only when both alphas are 0; this avoids division by zero.
        if (ao == 0) {
            return 0;
        } else {
            // Integer division truncates; an opaque foreground (fa 255, ao 255) yields f exactly.
            return (255 * f * fa + b * ba * (255 - fa)) / (255 * ao);
        }
    }

    /**
     * Clamp {@code val} to a range between {@code min} and {@code max}.
     */
    private static int clamp(int val, int min, int max) {
        if (val < min) {
            return min;
        } else if (val > max) {
            return max;
        } else {
            return val;
        }
    }

    /**
     * Returns a thread-local buffer for XYZ components.
     */
    private static double[] getXyzBuffer() {
        ThreadLocal<double[]> localBuffer = xyzBuffer;

        double[] buffer = localBuffer.get();
        if (buffer == null) {
            buffer = new double[3];
            localBuffer.set(buffer);
        }

        return buffer;
    }

    /**
     * Returns the color with its alpha component replaced.
     *
     * @param baseColor The color to which a specified alpha component is set.
     * @param alpha     The alpha component from range [0; 255].
     * @return The result ARGB color.
     */
    public static int withAlpha(int baseColor, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }

        // Alpha above 127 sets the sign bit, so the int is negative, as usual for ARGB colors.
        return ((baseColor) & 0x00FFFFFF) | (alpha << 24);
    }
}
