package yo.lib.gl.town.car;

import random.RandomKt;

import yo.lib.gl.town.street.StreetLife;

/**
 * A small rounded saloon; style 0 is the saloon, 1 the convertible, 2 the wood-framed estate.
 */
public class MorrisMinor extends Car {
    private static final int[] COLORS = {0x9fb8a0, 0xd9cfa8, 0x6d8fb3, 0x8b3a3a, 0xe6e2d6};

    public MorrisMinor(StreetLife streetLife) {
        super(streetLife, "MorrisMinorSymbol", 125f, 12f, 56f, -27f);
        color1 = RandomKt.randomElement(COLORS);
    }
}
