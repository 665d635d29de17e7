package yo.lib.gl.town.street;

/**
 * A road into the depth of the scene: its middle runs from x1 at depth z1 to x2 at depth z2
 * (vector units), width1 and width2 wide at those ends. Men change streets along avenues.
 */
public class Avenue extends Road {
    public final float width1;
    public final float width2;

    public Avenue(float x1, float x2, float width1, float width2, float z1, float z2) {
        super(x1, x2, z1, z2);
        this.width1 = width1;
        this.width2 = width2;
    }

    /** The x of the avenue's middle (vector units) at depth z. */
    public float xAt(float z) {
        return z1 == z2 ? x1 : x1 + (x2 - x1) * (z - z1) / (z2 - z1);
    }
}
