/*
 * Holds eight fixed float values written as four pairs; getValues returns that same array every
 * time, not a copy.
 */
package app.math;

public final class FloatConstants {

    private static final float[] values = {
            2000f, 2000f,
            2500f, 4000f,
            4000f, 6000f,
            6000f, 10000f
    };

    public static float[] getValues() {
        return values;
    }
}
