package yo.lib.gl.town.car;

import mathutils.WeightedIndexKt;

import yo.lib.gl.town.street.StreetLife;

/**
 * A small delivery lorry. randomise() picks its style by the weights of styleProbabilities:
 * PLAIN 0.4 and HOT_DOG 0.1 unless changed, so one lorry in five sells hot dogs.
 */
public class Lorry extends Car {
    public static final int PLAIN = 0;
    public static final int HOT_DOG = 1;

    public final float[] styleProbabilities = {0.4f, 0.1f};

    public Lorry(StreetLife streetLife) {
        super(streetLife, "LorrySymbol", 190f, 15f, 88f, -34f);
        color1 = 0xdfe3e6;
        speedRange.setRange(0.05f, 0.2f);
    }

    @Override
    public void randomise() {
        super.randomise();
        style = WeightedIndexKt.randomIndex(styleProbabilities);
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        showChild("hotDog", style == HOT_DOG);
    }
}
