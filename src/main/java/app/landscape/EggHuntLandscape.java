/*
 * Adds two egg sprites from the egg hunt model to the landscape's "ground_mc" container when the
 * part is attached. Each egg is placed at fixed ground coordinates and scaled from the view's
 * vector scale.
 */
package app.landscape;

import egghunt.EggSprite;
import rs.lib.mp.pixi.Container;
import yo.lib.mp.gl.landscape.core.LandscapePart;
import yo.lib.mp.model.landscape.eggHunt.Egg;
import yo.lib.mp.model.landscape.eggHunt.EggHuntModel;

public final class EggHuntLandscape extends LandscapePart {
    public EggHuntLandscape() {
        super(null, null, 3, null);
        setParallaxDistance(1000.0f);
    }

    @Override
    protected void doAttach() {
        Container ground = (Container) getContainer().getChildByName("ground_mc");
        // If a child named "egg0" already exists under ground, attaching adds nothing.
        if (ground.getChildByNameOrNull("egg0") != null) {
            return;
        }
        EggHuntModel eggHunt = getContext().getEggHuntModel();
        float vectorScale = getVectorScale();
        Egg egg1 = eggHunt.getEgg(0);
        EggSprite eggRenderer = new EggSprite(egg1, getView());
        eggRenderer.place(ground, 478.4f, 903.65f);
        // Both eggs use 0.65 of the vector scale, so a vector scale of 2 gives a sprite scale of
        // 1.3.
        eggRenderer.setScale(vectorScale * 0.65f);
        eggRenderer.setRotation(1.5707964f);
        // The first egg gets distance 40 and the second gets 1000, so the two eggs sit at
        // different depths.
        eggRenderer.distance = 40.0f;
        ground.addChild(eggRenderer);
        Egg egg2 = eggHunt.getEgg(1);
        EggSprite egg2Renderer = new EggSprite(egg2, getView());
        egg2Renderer.place(ground, 580.0f, 860.0f);
        egg2Renderer.setScale(vectorScale * 0.65f);
        egg2Renderer.setRotation(0.0f);
        egg2Renderer.distance = 1000.0f;
        ground.addChild(egg2Renderer);
    }

    @Override
    protected void doDetach() {
    }
}
