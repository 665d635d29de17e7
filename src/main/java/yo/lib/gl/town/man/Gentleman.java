package yo.lib.gl.town.man;

import yo.lib.gl.town.street.StreetLife;

/**
 * A man in a suit; as a BIKER he rides a motorbike.
 */
public class Gentleman extends Man {
    public static final int BIKER = 1;

    public Gentleman(StreetLife streetLife) {
        super(streetLife, "gentleman", new GentlemanBody());
    }
}
