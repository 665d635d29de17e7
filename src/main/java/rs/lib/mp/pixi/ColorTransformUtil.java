package rs.lib.mp.pixi;

/**
 * Stand-in for the GL colour-transform helper: applying a matrix (4x5, row-major) gives it to the
 * display object, which keeps a copy.
 */
public final class ColorTransformUtil {
    private ColorTransformUtil() {
    }

    public static void apply(DisplayObject dob, float[] v) {
        dob.setColorTransform(v);
    }
}
