package yo.lib.gl.town.man;

import random.RandomChooser;

/**
 * A woman's look: besides the man's, her bag (0 none, HAND_BAG, BIG_BAG), picked on randomise()
 * by the bag randomiser when one is set.
 */
public class WomanBody extends ManBody {
    public static final int HAND_BAG = 1;
    public static final int BIG_BAG = 2;

    private RandomChooser bagRandomiser;
    private int bag;

    public WomanBody() {
        super("Woman");
    }

    public void setBagRandomiser(RandomChooser randomiser) {
        bagRandomiser = randomiser;
    }

    public int getBag() {
        return bag;
    }

    @Override
    public void randomise() {
        super.randomise();
        if (bagRandomiser != null) {
            bag = bagRandomiser.choose();
        }
    }
}
