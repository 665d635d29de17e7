package seaside;

import rs.lib.mp.pixi.DisplayObject;

/**
 * One swaying mast of MastsLandscape: its display object, where it is in its sway (phase,
 * radians) and how fast that goes, how far it sways (degrees) and the y it rests at.
 */
public class Mast {
    public final DisplayObject dob;
    public float phase;
    public float speed;
    public float amplitude;
    public float baseY;

    public Mast(DisplayObject dob) {
        this.dob = dob;
    }
}
