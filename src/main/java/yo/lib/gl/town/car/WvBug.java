/*
 * Sets up the WvBug model of Car, keeping Car's default speed range.
 */
package yo.lib.gl.town.car;

import random.RandomKt;

import yo.lib.gl.town.street.StreetLife;

/**
 * A round beetle-shaped coupe.
 */
public class WvBug extends Car {
    private static final int[] COLORS = {0x3c7dc4, 0xd8c15c, 0x7ab26a, 0xe06b3a};

    public WvBug(StreetLife streetLife) {
        // 115 units long, wheel radius 12, one headlight at (50, -26).
        super(streetLife, "WvBugSymbol", 115f, 12f, 50f, -26f);
        color1 = RandomKt.randomElement(COLORS);
    }
}
