package yo.lib.gl.town.car;

import yo.lib.gl.town.street.StreetLife;

/**
 * A yellow school bus: long and slow.
 */
public class SchoolBus extends Car {
    public SchoolBus(StreetLife streetLife) {
        super(streetLife, "SchoolBusSymbol", 280f, 16f, 130f, -40f);
        color1 = 0xf2b90c;
        speedRange.setRange(0.05f, 0.15f);
    }
}
