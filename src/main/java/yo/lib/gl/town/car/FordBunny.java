/*
 * Draws a car carrying three Easter eggs that are tied to egg-hunt entries 8, 9 and 10. The eggs
 * are shown only while the first entry is unfound. A tap marks all three as found and hides them.
 * randomise recolours each egg sprite's colour layer and spots.
 */
package yo.lib.gl.town.car;

import random.RandomKt;

import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.TouchEvent;

import yo.lib.gl.town.street.StreetLife;
import yo.lib.mp.model.landscape.eggHunt.Egg;
import yo.lib.mp.model.landscape.eggHunt.EggHuntModel;

public class FordBunny extends Car {
	private final Egg[] myEggs;
    /**
     * Palette for an egg's base colour; randomise may replace the pick with YELLOW, or move it
     * into the spots and make the base white.
     */
    private static final int[] EGG_DARK_COLORS = new int[]{5151430, 5666019, 10447780, 7583082, 5478479, 16745576, 12277586, 13275060};
	private static final int YELLOW = 0xdfc200;

	public FordBunny(StreetLife home) {
		super(home, "FordBunnySymbol");
		setVectorIdentityWidth(140f);
		setWheelRadius(14.1f);
        addHeadlight(61f, -35f);
        this.color1 = RandomKt.randomElement(CarColor.CUTE);
        String[] strArr = new String[]{"entertainer-01", "entertainer-02", "entertainer-03"};
        tapSoundNames = strArr;
        EggHuntModel eggHunt = getContext().eggHunt;
        // The entries are fetched once, at construction, from the context's egg-hunt model; their
        // order pairs with sprites egg1 to egg3.
        myEggs = new Egg[]{eggHunt.getEgg(8), eggHunt.getEgg(9), eggHunt.getEgg(10)};
	}

	private void setEggsVisible (boolean value) {
        for (int i = 0; i < 3; i++) {
            // Each sprite is found by name under the "body" child; the loop bound of 3 matches the
            // names egg1, egg2 and egg3.
            Container body = (Container)getContainer().getChildByNameOrNull("body");
            ((Container) body.getChildByNameOrNull("egg" + (i + 1))).setVisible(value);
        }
    }

	@Override
	protected void doStageAdded() {
        super.doStageAdded();
        // Only the first egg's flag is checked; because doTap marks all three found together, one
        // flag decides visibility for the set.
        setEggsVisible(!myEggs[0].isFound());
	}

	@Override
	protected void doTap(TouchEvent event) {
        super.doTap(event);
        for (Egg egg : myEggs) egg.setFound(true);
        setEggsVisible(false);
	}

    @Override
    public void randomise() {
        super.randomise();
        for (int i = 0; i < 3; i++) {
            int spotsColor = 0xeeeeee;
            int colorLight = RandomKt.randomElement(EGG_DARK_COLORS);
            // The two 10% draws are independent. If both hit, the spots become YELLOW and the base
            // becomes white.
            if (Math.random() < 0.1) colorLight = YELLOW;
            if (Math.random() < 0.1) {
                spotsColor = colorLight;
                colorLight = 0xffffff;
            }
            Container body = (Container)getContainer().getChildByNameOrNull("body");
            Container egg = (Container)body.getChildByNameOrNull("egg" + (i + 1));
            egg.getChildByNameOrNull("colorLayer").setColorLight(colorLight);
            egg.getChildByNameOrNull("spots").setColor(spotsColor);
        }
    }
}
