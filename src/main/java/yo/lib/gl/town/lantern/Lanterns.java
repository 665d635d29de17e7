package yo.lib.gl.town.lantern;

import rs.lib.mp.event.EventListener;
import rs.lib.mp.pixi.Container;
import wind.WindModel;
import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the street lanterns that swing in the wind: count lanterns named "lantern1"...,
 * at a distance from the viewer; each leans by the wind model's speed (SWING radians per m/s).
 * No art is drawn.
 */
public class Lanterns extends LandscapePart {
    private static final float SWING = 0.01f;

    private final int count;
    private final WindModel windModel;
    private final EventListener<Object> onWindChange = e -> reflectWind();

    public Lanterns(int count, float distance, WindModel windModel) {
        super("lanterns");
        this.count = count;
        this.windModel = windModel;
        setDistance(distance);
    }

    @Override
    protected void doAttach() {
        for (int i = getContainer().getChildren().size() + 1; i <= count; i++) {
            Container lantern = new Container();
            lantern.name = "lantern" + i;
            getContainer().addChild(lantern);
        }
        windModel.getOnChange().add(onWindChange);
        reflectWind();
    }

    @Override
    protected void doDetach() {
        windModel.getOnChange().remove(onWindChange);
    }

    private void reflectWind() {
        for (int i = 0; i < getContainer().getChildren().size(); i++) {
            getContainer().getChildAt(i).setRotation(windModel.getSpeed() * SWING);
        }
    }
}
