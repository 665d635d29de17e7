/*
 * Supplies the four distant-hill distances, nearest first, from one shared static array.
 */
package app.landscape;

public final class HillDistances {
    private static final float[] DISTANCES = {3000.0f, 9000.0f, 15000.0f, 20000.0f};

    public static final float[] getDistances() {
        return DISTANCES;
    }
}
