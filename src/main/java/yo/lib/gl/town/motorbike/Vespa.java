package yo.lib.gl.town.motorbike;

import yo.lib.gl.town.street.StreetLife;

/**
 * A scooter in pastel colours, ridden at easy speed.
 */
public class Vespa extends Motorbike {
    private static final int[] COLORS = {0x9ad1c9, 0xf2d16b, 0xe88d8d, 0xb7c9e8, 0xf4f1e8};

    public Vespa(StreetLife streetLife) {
        super(streetLife, "VespaSymbol", COLORS, 0.1f, 0.2f);
        setVectorIdentityWidth(70f);
        setWheelRadius(7f);
    }
}
