package yo.lib.gl.town.car;

import random.RandomKt;

import yo.lib.gl.town.street.StreetLife;

/**
 * A full-size sedan. A police one is painted black and carries a roof beacon
 * ("beacon"), which flashes ("beaconLight") while beaconOn.
 */
public class FordCrown extends Car {
    private static final int[] COLORS = {0x2b2b2b, 0x7a1f1f, 0x2d4b73, 0xb8b8b0};
    public boolean police;
    public boolean beaconOn;

    public FordCrown(StreetLife streetLife) {
        super(streetLife, "FordCrownSymbol", 170f, 14f, 80f, -28f);
        color1 = RandomKt.randomElement(COLORS);
    }

    @Override
    protected void doStageAdded() {
        if (police) {
            color1 = 0x111111;
        }
        super.doStageAdded();
        showChild("beacon", police);
        showChild("beaconLight", police && beaconOn);
    }
}
