package yo.lib.gl.stage.landscape;

/**
 * Stand-in for the landscape engine's point: a place in the landscape's vector space, x across,
 * y up from the ground (0 on it), z the depth.
 */
public class LandscapePoint {
    public final float x;
    public final float y;
    public final float z;

    private LandscapePoint(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static LandscapePoint xyz(float x, float y, float z) {
        return new LandscapePoint(x, y, z);
    }

    /** A point on the ground. */
    public static LandscapePoint xz(float x, float z) {
        return new LandscapePoint(x, 0.0f, z);
    }
}
