package yo.lib.gl.town.vehicle;

import java.util.ArrayList;
import java.util.List;

import landscape.LandscapeContext;
import random.RandomKt;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.gl.actor.GlActor;
import rs.lib.mp.gl.display.HouseLine;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.Rectangle;
import rs.lib.mp.pixi.TouchEvent;
import yo.lib.gl.town.car.CarStreet;
import yo.lib.gl.town.street.Street;
import yo.lib.gl.town.street.StreetLane;
import yo.lib.gl.town.street.StreetLife;

/**
 * A vehicle that drives along one lane of a car street: an actor whose art is its symbol
 * (getContainer(): "body", "wheel1", "wheel2"), vectorIdentityWidth long. randomiseLane picks a
 * lane of a car street (its direction: 1 to the right, 2 to the left, and a depth in it),
 * randomiseLocation the end the vehicle comes in from (or any place along the street), start puts
 * it into the street life and drives off. Its state is 0 driving, 1 standing, 2 gone; each change
 * is told on onStateChange. tickMotion moves it by vx (screen px per s, speed vector units per ms)
 * and turns the wheels by the way made over their radius; once past the end of its street it is
 * gone: it leaves the street life and is disposed. A tap on it (in any mode but 4) runs doTap,
 * which sounds doTapSound: a honk of honkSoundNames at the vehicle's volume, panned by its x.
 */
public class StreetVehicle extends GlActor {
    protected static final int STATE_DRIVING = 0;
    protected static final int STATE_STANDING = 1;
    protected static final int STATE_GONE = 2;

    public final Signal<VehicleStateChangeEvent> onStateChange = new Signal<>();
    public final StreetLife streetLife;
    public int color1 = 0xffffff;
    public String[] honkSoundNames;
    public DisplayObject wheel1;
    public DisplayObject wheel2;
    public StreetLane lane;
    /** Driving speed, in vector units per ms. */
    protected float speed = 0.1f;

    private final Container container;
    private final float soundVolume;
    private CarStreet street;
    private float vectorIdentityWidth = 100f;
    private float wheelRadius = 10f;
    private int state = STATE_DRIVING;
    private boolean added;
    private final HouseLine tapListener = new HouseLine();
    private final EventListener<Event> onTick = e -> onFrame();

    public StreetVehicle(StreetLife streetLife, String symbolName, float soundVolume) {
        this(streetLife, VehicleSymbols.build(symbolName), soundVolume);
    }

    private StreetVehicle(StreetLife streetLife, Container container, float soundVolume) {
        super(container);
        this.streetLife = streetLife;
        this.container = container;
        this.soundVolume = soundVolume;
        name = container.name;
        wheel1 = container.getChildByNameOrNull("wheel1");
        wheel2 = container.getChildByNameOrNull("wheel2");
        getOnAddedToStage().add(e -> handleStageAdded());
    }

    public LandscapeContext getContext() {
        return streetLife.getContext();
    }

    /** The vehicle's art. */
    public Container getContainer() {
        return container;
    }

    public void setVectorIdentityWidth(float width) {
        vectorIdentityWidth = width;
    }

    public void setWheelRadius(float radius) {
        wheelRadius = radius;
    }

    public int getState() {
        return state;
    }

    protected void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        onStateChange.dispatch(new VehicleStateChangeEvent(state));
    }

    public void randomiseLane() {
        List<CarStreet> streets = new ArrayList<>();
        for (Street road : streetLife.getStreets()) {
            if (road instanceof CarStreet) {
                streets.add((CarStreet) road);
            }
        }
        street = streets.get(RandomKt.randomInt(0, streets.size() - 1));
        lane = RandomKt.randomElement(street.lanes);
        float direction = lane.direction == 2 ? -1f : 1f;
        vx = direction * speed * streetLife.getVectorScale() * 1000f;
        setFlipX(direction < 0);
        setWorldZ(RandomKt.randomFloat(lane.z1, lane.z2));
        setWorldY(getWorldZ() * streetLife.getVectorScale());
    }

    public void randomiseLocation(boolean randomX) {
        float half = vectorIdentityWidth / 2;
        float x = randomX ? RandomKt.randomFloat(street.x1, street.x2) : vx >= 0 ? street.x1 - half : street.x2 + half;
        setScreenX(x * streetLife.getVectorScale());
    }

    public void start() {
        if (!added) {
            added = true;
            streetLife.addActor(this);
        }
        setState(STATE_DRIVING);
    }

    private void onFrame() {
        if (streetLife.isPlay()) {
            tick(getContext().ticker.delta);
        }
    }

    /** Called on each frame while the vehicle is on the stage and the landscape plays. */
    public void tick(long delta) {
    }

    protected void tickMotion(long delta) {
        float dx = vx * delta / 1000f;
        setScreenX(getScreenX() + dx);
        float scale = streetLife.getVectorScale();
        float turn = dx / (wheelRadius * scale);
        for (DisplayObject wheel : new DisplayObject[]{wheel1, wheel2}) {
            if (wheel != null) {
                wheel.setRotation(wheel.getRotation() + turn);
            }
        }
        float x = getScreenX() / scale;
        float half = vectorIdentityWidth / 2;
        if ((vx < 0 && x < street.x1 - half) || (vx > 0 && x > street.x2 + half)) {
            setState(STATE_GONE);
            streetLife.removeActor(this);
            dispose();
        }
    }

    private void handleStageAdded() {
        doStageAddedBeforeLight();
        doStageAdded();
        float width = vectorIdentityWidth * streetLife.getVectorScale();
        setHitRect(new Rectangle(-width / 2, -width / 2, width, width / 2));
        setInteractive(true);
        tapListener.dispose();
        tapListener.attach(this, e -> {
            if (getContext().mode != 4) {
                doTap(e);
            }
        });
        getContext().ticker.onTick.add(onTick);
    }

    /** Vehicles with lamps put them on here, before the scene light is applied. */
    protected void doStageAddedBeforeLight() {
    }

    /** Paints the body in color1. */
    protected void doStageAdded() {
        DisplayObject body = container.getChildByNameOrNull("body");
        if (body != null) {
            body.setColorLight(color1);
        }
    }

    protected void doTap(TouchEvent e) {
        doTapSound();
    }

    protected void doTapSound() {
        if (honkSoundNames != null) {
            startSound(RandomKt.randomElement(honkSoundNames), 0);
        }
    }

    /** Plays "yolib/" + name at the vehicle's volume, panned by its place on the stage. */
    protected void startSound(String name, int loops) {
        float width = requireStage().getWidth();
        float pan = width > 0 ? Math.max(-1f, Math.min(1f, 2 * getScreenX() / width - 1)) : 0f;
        getContext().getSoundPlayer().play("yolib/" + name, soundVolume, pan, loops);
    }

    public void randomise() {
    }

    @Override
    public void doDispose() {
        getContext().ticker.onTick.remove(onTick);
        tapListener.dispose();
        super.doDispose();
    }
}
