package yo.lib.gl.town.car;

import random.RandomKt;

import yo.lib.gl.town.street.StreetLife;

/**
 * A muscle car; style 0 is the coupe, 1 the convertible.
 */
public class Mustang extends Car {
    private static final int[] COLORS = {0xc62828, 0x1e88e5, 0xf9a825, 0x212121, 0xeeeeee};

    public Mustang(StreetLife streetLife) {
        super(streetLife, "MustangSymbol", 160f, 14f, 74f, -28f);
        color1 = RandomKt.randomElement(COLORS);
    }
}
