package rs.lib.mp.color;

import rs.lib.mp.interpolator.InterpolationPoint;

/**
 * An RGB color as a function of a number: given key points in ascending order, a number between
 * two points gets each channel linearly between their colors; below the first or above the last
 * point it gets that point's color.
 */
public class ColorInterpolator {
    private final InterpolationPoint[] points;

    public ColorInterpolator(InterpolationPoint[] points) {
        this.points = points;
    }

    public int get(float x) {
        InterpolationPoint[] p = this.points;
        if (x <= p[0].x) {
            return p[0].value;
        }
        for (int i = 1; i < p.length; i++) {
            if (x <= p[i].x) {
                float k = (x - p[i - 1].x) / (p[i].x - p[i - 1].x);
                return mix(p[i - 1].value, p[i].value, k);
            }
        }
        return p[p.length - 1].value;
    }

    private static int mix(int a, int b, float k) {
        int r = Math.round(((a >> 16) & 0xff) + (((b >> 16) & 0xff) - ((a >> 16) & 0xff)) * k);
        int g = Math.round(((a >> 8) & 0xff) + (((b >> 8) & 0xff) - ((a >> 8) & 0xff)) * k);
        int bl = Math.round((a & 0xff) + ((b & 0xff) - (a & 0xff)) * k);
        return (r << 16) | (g << 8) | bl;
    }
}
