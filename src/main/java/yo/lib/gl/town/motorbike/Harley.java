package yo.lib.gl.town.motorbike;

import yo.lib.gl.town.street.StreetLife;

/**
 * A heavy cruiser motorbike in dark or chrome colours, ridden fast.
 */
public class Harley extends Motorbike {
    private static final int[] COLORS = {0x1c1c1c, 0x5a0f0f, 0x303846, 0xb0b4b8};

    public Harley(StreetLife streetLife) {
        super(streetLife, "HarleySymbol", COLORS, 0.2f, 0.35f);
        setVectorIdentityWidth(100f);
        setWheelRadius(10f);
    }
}
