package yo.lib.gl.town.man;

import random.RandomChooser;

/**
 * A gentleman's look: besides the man's, the item in his hand (0 none, DIPLOMAT, PORTFEL,
 * VIOLIN), picked on randomise() by the hand item randomiser when one is set.
 */
public class GentlemanBody extends ManBody {
    public static final int DIPLOMAT = 1;
    public static final int PORTFEL = 2;
    public static final int VIOLIN = 3;

    private RandomChooser handItemRandomiser;
    private int handItem;

    public GentlemanBody() {
        super("Gentleman");
    }

    public void setHandItemRandomiser(RandomChooser randomiser) {
        handItemRandomiser = randomiser;
    }

    public int getHandItem() {
        return handItem;
    }

    @Override
    public void randomise() {
        super.randomise();
        if (handItemRandomiser != null) {
            handItem = handItemRandomiser.choose();
        }
    }
}
