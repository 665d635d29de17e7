package yo.lib.gl.town.motorbike;

import random.RandomKt;

import yo.lib.gl.town.man.Man;
import yo.lib.gl.town.street.StreetLife;
import yo.lib.gl.town.vehicle.StreetVehicle;

/**
 * A motorbike of the street traffic, carrying a driver and maybe a passenger: the riders sit on
 * the bike (their display objects join its container, the passenger behind the driver) and are
 * disposed with it. randomise() picks its colour, its speed within the model's range and its lane,
 * so preferredVx (screen px per ms, signed by the lane's direction) and worldZ are known before
 * the riders are seated.
 */
public class Motorbike extends StreetVehicle {
    public int color;
    public float preferredVx;

    private final int[] colors;
    private final float minSpeed;
    private final float maxSpeed;
    private Man driver;
    private Man passenger;

    public Motorbike(StreetLife streetLife, String symbolName, int[] colors, float minSpeed, float maxSpeed) {
        super(streetLife, symbolName, 0.4f);
        this.colors = colors;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
    }

    @Override
    public void randomise() {
        super.randomise();
        color = RandomKt.randomElement(colors);
        color1 = color;
        speed = RandomKt.randomFloat(minSpeed, maxSpeed);
        randomiseLane();
        preferredVx = vx;
    }

    public void selectDriver(Man man) {
        driver = seat(driver, man, 0f);
    }

    public void selectPassenger(Man man) {
        passenger = seat(passenger, man, -15f);
    }

    /** Puts the man on the bike, vectorX from its middle (negative: behind). */
    private Man seat(Man old, Man man, float vectorX) {
        if (old != null) {
            old.dispose();
        }
        man.setX(vectorX * streetLife.getVectorScale());
        getContainer().addChild(man);
        return man;
    }

    @Override
    public void tick(long delta) {
        super.tick(delta);
        if (getState() == STATE_DRIVING) {
            tickMotion(delta);
        }
    }

    @Override
    public void doDispose() {
        if (driver != null) {
            driver.dispose();
        }
        if (passenger != null) {
            passenger.dispose();
        }
        super.doDispose();
    }
}
