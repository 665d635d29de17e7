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
import yo.lib.gl.town.street.StreetLane;
import yo.lib.gl.town.street.StreetLife;
import yo.lib.gl.town.car.CarStreet;

/**
 * A vehicle that drives along one lane of a car street: an actor built from its symbol (children
 * "body", "wheel1", "wheel2"), vectorIdentityWidth long. Its state is 0 driving, 1 standing,
 * 2 gone; every change is told on onStateChange. While driving, tickMotion moves it by vx (screen
 * px per ms) and turns the wheels by the way made over their radius; once it is past the end of
 * its street it is gone: it leaves the street life and is disposed. Lane direction 1 drives to
 * the right, 2 to the left. A tap on the vehicle (in any mode but 4) runs doTap, which sounds
 * doTapSound: a random honk of honkSoundNames, at the vehicle's volume, panned by its x.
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
    protected CarStreet street;
    /** Driving speed, in vector units per ms. */
    protected float speed = 0.1f;

    private final float soundVolume;
    private float vectorIdentityWidth = 100f;
    private float wheelRadius = 10f;
    private int state = STATE_DRIVING;
    private boolean added;
    private final HouseLine tapListener = new HouseLine();
    private final EventListener<Event> onTick = e -> tick(getContext().ticker.delta);

    public StreetVehicle(StreetLife streetLife, String symbolName, float soundVolume) {
        super(streetLife.actorsSpriteTree.buildDobForKey(symbolName));
        this.streetLife = streetLife;
        this.soundVolume = soundVolume;
        name = symbolName;
        Container container = getContainer();
        wheel1 = container.getChildByNameOrNull("wheel1");
        wheel2 = container.getChildByNameOrNull("wheel2");
        container.getOnAddedToStage().add(e -> handleStageAdded());
    }

    public LandscapeContext getContext() {
        return streetLife.getContext();
    }

    public Container getContainer() {
        return (Container) dob;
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

    /**
     * Picks a random lane of a random car street of the street life: the vehicle takes the lane's
     * direction (vx from its speed) and a random depth between the lane's z1 and z2.
     */
    public void randomiseLane() {
        List<CarStreet> streets = new ArrayList<>();
        for (Object road : streetLife.streets) {
            if (road instanceof CarStreet) {
                streets.add((CarStreet) road);
            }
        }
        street = streets.get((int) (Math.random() * streets.size()));
        lane = RandomKt.randomElement(street.lanes);
        float direction = lane.direction == 2 ? -1f : 1f;
        vx = direction * speed * streetLife.getVectorScale();
        setFlipX(direction < 0);
        setWorldZ(lane.z1 + (float) Math.random() * (lane.z2 - lane.z1));
    }

    /**
     * Puts the vehicle at the end of its street it drives away from, or anywhere along the street
     * when randomX is true.
     */
    public void randomiseLocation(boolean randomX) {
        float half = vectorIdentityWidth / 2;
        float x = randomX ? street.x1 + (float) Math.random() * (street.x2 - street.x1)
                : vx >= 0 ? street.x1 - half : street.x2 + half;
        setScreenX(x * streetLife.getVectorScale());
    }

    /** Drives off (state 0); the first start puts the vehicle into the street life. */
    public void start() {
        if (!added) {
            added = true;
            streetLife.addActor(this);
        }
        setState(STATE_DRIVING);
    }

    /** Called on each frame while the vehicle is on the stage. */
    public void tick(long delta) {
    }

    /**
     * Moves the vehicle by vx for delta ms and turns its wheels; past the street end it is gone.
     */
    protected void tickMotion(long delta) {
        float dx = vx * delta;
        setScreenX(getScreenX() + dx);
        float turn = dx / (wheelRadius * streetLife.getVectorScale());
        for (DisplayObject wheel : new DisplayObject[]{wheel1, wheel2}) {
            if (wheel != null) {
                wheel.setRotation(wheel.getRotation() + turn);
            }
        }
        float x = getScreenX() / streetLife.getVectorScale();
        float half = vectorIdentityWidth / 2;
        if (x < street.x1 - half - 1 || x > street.x2 + half + 1) {
            setState(STATE_GONE);
            streetLife.removeActor(this);
            dispose();
        }
    }

    private void handleStageAdded() {
        doStageAddedBeforeLight();
        doStageAdded();
        getContainer().setInteractive(true);
        float scale = streetLife.getVectorScale();
        float width = vectorIdentityWidth * scale;
        getContainer().setHitRect(new Rectangle(-width / 2, -width / 2, width, width / 2));
        tapListener.dispose();
        tapListener.attach(getContainer(), e -> {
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
        DisplayObject body = getContainer().getChildByNameOrNull("body");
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

    /**
     * Plays "yolib/" + name at the vehicle's volume, panned by its place on the stage.
     */
    protected void startSound(String name, int loops) {
        float width = getContainer().requireStage().getWidth();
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
