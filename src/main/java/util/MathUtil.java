package util;

/**
 * Number helpers.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /**
     * Maps v from the range a..b onto c..d, linearly, held inside c..d (v at or below a gives c,
     * at or above b gives d).
     */
    public static float map(float v, float a, float b, float c, float d) {
        float k = (v - a) / (b - a);
        k = Math.max(0.0f, Math.min(1.0f, k));
        return c + (d - c) * k;
    }
}
