package rs.lib.mp.interpolator;

/**
 * One key point of an interpolation: at key x the value is value (for colors, an RGB int).
 */
public class InterpolationPoint {
    public final float x;
    public final int value;

    public InterpolationPoint(float x, int value) {
        this.x = x;
        this.value = value;
    }
}
