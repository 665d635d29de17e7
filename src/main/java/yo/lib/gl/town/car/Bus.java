/*
 * Sets up the bus model of Car, with a random body colour from COLORS.
 */
package yo.lib.gl.town.car;

import random.RandomKt;

import yo.lib.gl.town.street.StreetLife;

/**
 * A city bus: long and slow.
 */
public class Bus extends Car {
    private static final int[] COLORS = {0xe8b923, 0xc9372c, 0x2f6db5};

    public Bus(StreetLife streetLife) {
        super(streetLife, "BusSymbol", 300f, 16f, 140f, -40f);
        color1 = RandomKt.randomElement(COLORS);
        // Lowers the default 0.4 top speed that randomise() draws from.
        speedRange.setRange(0.05f, 0.15f);
    }
}
