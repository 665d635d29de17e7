/*
 * Sets up the Fiat500 model of Car, keeping Car's default speed range.
 */
package yo.lib.gl.town.car;

import random.RandomKt;

import yo.lib.gl.town.street.StreetLife;

/**
 * A tiny city car in bright colours.
 */
public class Fiat500 extends Car {
    private static final int[] COLORS = {0xe23b2e, 0xf3d34a, 0x8fc9e8, 0xf2efe6};

    public Fiat500(StreetLife streetLife) {
        // 95 units long, wheel radius 10, one headlight at (42, -24).
        super(streetLife, "Fiat500Symbol", 95f, 10f, 42f, -24f);
        color1 = RandomKt.randomElement(COLORS);
    }
}
