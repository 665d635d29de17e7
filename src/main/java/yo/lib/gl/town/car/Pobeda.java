/*
 * Sets up the Pobeda model of Car, keeping Car's default speed range.
 */
package yo.lib.gl.town.car;

import random.RandomKt;

import yo.lib.gl.town.street.StreetLife;

/**
 * A post-war fastback saloon in muted colours.
 */
public class Pobeda extends Car {
    private static final int[] COLORS = {0x6b7b6e, 0x3d4a5c, 0x8c7f6a, 0x2e2e2e};

    public Pobeda(StreetLife streetLife) {
        // 150 units long, wheel radius 14, one headlight at (66, -30).
        super(streetLife, "PobedaSymbol", 150f, 14f, 66f, -30f);
        color1 = RandomKt.randomElement(COLORS);
    }
}
