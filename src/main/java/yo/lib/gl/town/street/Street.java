package yo.lib.gl.town.street;

/**
 * A road across the scene, from x1 to x2 (vector units), people walking at depths from z1 to z2.
 */
public class Street extends Road {
    public Street(float x1, float x2, float z1, float z2) {
        super(x1, x2, z1, z2);
    }

    public Street(float x1, float x2, float z) {
        super(x1, x2, z);
    }

    /** A depth on the street, uniform between z1 and z2. */
    public float randomiseZ() {
        return z1 + (float) Math.random() * (z2 - z1);
    }
}
