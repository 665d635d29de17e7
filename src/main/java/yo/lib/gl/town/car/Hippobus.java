/*
 * Sets up the camper van model of Car, with a random colour and a top speed of 0.2.
 */
package yo.lib.gl.town.car;

import random.RandomKt;

import yo.lib.gl.town.street.StreetLife;

/**
 * A camper van; a hippie one is painted with flowers ("flowers").
 */
public class Hippobus extends Car {
    private static final int[] COLORS = {0x7fb7be, 0xe9c46a, 0xf4a261, 0xe76f51};
    public boolean hippie;

    public Hippobus(StreetLife streetLife) {
        super(streetLife, "HippobusSymbol", 150f, 13f, 70f, -30f);
        color1 = RandomKt.randomElement(COLORS);
        speedRange.setRange(0.05f, 0.2f);
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        // Set hippie before the car is staged, since the flowers are only shown or hidden here; a
        // symbol without that child stays as it is.
        showChild("flowers", hippie);
    }
}
