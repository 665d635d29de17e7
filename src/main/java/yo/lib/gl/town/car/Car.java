package yo.lib.gl.town.car;

import java.util.ArrayList;
import java.util.List;

import app.model2.FloatRange;
import random.RandomKt;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Sprite;
import yo.lib.gl.town.street.StreetLife;
import yo.lib.gl.town.street.StreetLocation;
import yo.lib.gl.town.vehicle.StreetVehicle;

/**
 * A car of the street traffic. randomise() takes its speed from speedRange (vector units per ms);
 * style picks the model's body variant; its headlights ("headlight" sprites put at the points
 * addHeadlight gives) shine while it is night. setPoi names the next place of its lane to stop
 * at (null: none): driving over that place the car stands (state 1) and tells onPoiStop, until
 * start() drives it on. A tap sounds one of tapSoundNames, or a honk when it has none.
 */
public class Car extends StreetVehicle {
    public final Signal<Event> onPoiStop = new Signal<>();
    public final FloatRange speedRange = new FloatRange(0.05f, 0.4f);
    public int style;
    public String[] tapSoundNames;

    private StreetLocation poi;
    private final List<float[]> headlightPoints = new ArrayList<>();
    private final List<DisplayObject> headlights = new ArrayList<>();

    private static final String[] HONKS = {"car_horn-01", "car_horn-02"};

    public Car(StreetLife streetLife, String symbolName) {
        super(streetLife, symbolName, 0.5f);
        honkSoundNames = HONKS;
    }

    /** A car of a model: its symbol, length, wheel radius and headlight point (vector units). */
    public Car(StreetLife streetLife, String symbolName, float width, float wheelRadius, float headlightX,
            float headlightY) {
        this(streetLife, symbolName);
        setVectorIdentityWidth(width);
        setWheelRadius(wheelRadius);
        addHeadlight(headlightX, headlightY);
    }

    public void addHeadlight(float x, float y) {
        headlightPoints.add(new float[]{x, y});
    }

    public void setPoi(StreetLocation poi) {
        this.poi = poi;
    }

    @Override
    public void randomise() {
        super.randomise();
        speed = speedRange.randomValue();
    }

    @Override
    public void tick(long delta) {
        super.tick(delta);
        boolean night = getContext().lightModel.isNight();
        for (DisplayObject light : headlights) {
            light.setVisible(night);
        }
        if (getState() != STATE_DRIVING) {
            return;
        }
        float before = getScreenX();
        tickMotion(delta);
        if (poi != null && getState() == STATE_DRIVING
                && (before - poi.x) * (getScreenX() - poi.x) <= 0) {
            setScreenX(poi.x);
            poi = null;
            setState(STATE_STANDING);
            onPoiStop.dispatch(new Event("poiStop"));
        }
    }

    @Override
    protected void doStageAddedBeforeLight() {
        super.doStageAddedBeforeLight();
        float scale = streetLife.getVectorScale();
        for (float[] point : headlightPoints) {
            Sprite light = new Sprite(null);
            light.name = "headlight";
            light.setX(point[0] * scale);
            light.setY(point[1] * scale);
            getContainer().addChild(light);
            headlights.add(light);
        }
        headlightPoints.clear();
    }

    @Override
    protected void doTapSound() {
        if (tapSoundNames == null) {
            super.doTapSound();
            return;
        }
        startSound(RandomKt.randomElement(tapSoundNames), 0);
    }

    /** Shows or hides the child of that name, when the symbol has one. */
    protected void showChild(String name, boolean visible) {
        DisplayObject child = getContainer().getChildByNameOrNull(name);
        if (child != null) {
            child.setVisible(visible);
        }
    }
}
