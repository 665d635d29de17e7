package yo.lib.gl.town.bench;

import app.model2.FloatRange;
import yo.lib.gl.town.man.Man;
import yo.lib.gl.town.street.MenController;
import yo.lib.gl.town.street.Road;
import yo.lib.gl.town.street.StreetLife;
import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * A street bench with a row of seats spread over its screen x range, at depth z of its street.
 * A man reserves a free seat (a seat whose man has gone is free again), walks to it and takes it
 * (enter). A good-weather-only bench (the default) gives no seat in rain, snow or hail. Populating
 * seats each free seat with a chance drawn up to seatPopulateMaxChance.
 */
public class StreetBenchPart extends LandscapePart {
    /** A seat of the bench: the man who reserved it, and whether he sits on it. */
    public static class Seat {
        public final StreetBenchPart bench;
        public final int index;
        public Man man;
        public boolean occupied;

        Seat(StreetBenchPart bench, int index) {
            this.bench = bench;
            this.index = index;
        }

        boolean isFree() {
            return man == null || man.isDisposed();
        }
    }

    public final Seat[] seats;
    public float z;
    public float seatScreenY;
    private final StreetLife streetLife;
    private final Road street;
    private float seatPopulateMaxChance;
    private FloatRange screenXRange = new FloatRange(0f, 0f);
    private boolean goodWeatherOnly = true;

    public StreetBenchPart(StreetLife streetLife, Road street, String name, float distance, int seatCount) {
        super(name);
        this.streetLife = streetLife;
        this.street = street;
        setDistance(distance);
        seats = new Seat[seatCount];
        for (int i = 0; i < seatCount; i++) {
            seats[i] = new Seat(this, i);
        }
    }

    public Seat[] getSeats() {
        return seats;
    }

    public void setSeatPopulateMaxChance(float chance) {
        seatPopulateMaxChance = chance;
    }

    public void setScreenXRange(FloatRange range) {
        screenXRange = range;
    }

    public void setGoodWeatherOnly(boolean value) {
        goodWeatherOnly = value;
    }

    /** The screen x of a seat. */
    public float seatX(Seat seat) {
        float start = screenXRange.getStart();
        return start + (screenXRange.getEnd() - start) * (seat.index + 0.5f) / seats.length;
    }

    /** The first free seat, now reserved for the man; null when all are taken. */
    public Seat reserveSeat(Man man) {
        for (Seat seat : seats) {
            if (seat.isFree()) {
                seat.man = man;
                seat.occupied = false;
                return seat;
            }
        }
        return null;
    }

    /** The reserving man sits down on the seat. */
    public void enter(Seat seat) {
        Man man = seat.man;
        seat.occupied = true;
        man.body.selectArmature("Sit");
        man.setScreenX(seatX(seat));
        man.setWorldZ(z);
        man.setWorldY(seatScreenY);
        man.reflectZ();
    }

    /** Where a man walks to take a seat reserved for him; null when no seat is for him. */
    public BenchLocation randomizeEntranceLocation(Man man) {
        if (goodWeatherOnly && !isGoodWeather()) {
            return null;
        }
        Seat seat = reserveSeat(man);
        if (seat == null) {
            return null;
        }
        BenchLocation location = new BenchLocation(seat);
        location.road = street;
        location.x = seatX(seat);
        location.z = z;
        return location;
    }

    private boolean isGoodWeather() {
        String mode = context.getWeather().sky.precipitation.mode;
        return !"rain".equals(mode) && !"snow".equals(mode) && !"hail".equals(mode);
    }

    /** Seats men on free seats, while the street has room for them. */
    public void populateSeats(MenController men) {
        float chance = (float) Math.random() * seatPopulateMaxChance;
        for (Seat seat : seats) {
            if (seat.isFree() && Math.random() < chance && men.getMenCount() < men.getMaxCount()) {
                Man man = men.randomise(6);
                streetLife.addActor(man);
                man.setRoad(street);
                seat.man = man;
                enter(seat);
            }
        }
    }

    /** The men on the bench (and those on their way to it) leave the scene. */
    public void disposeMen() {
        for (Seat seat : seats) {
            if (seat.man != null) {
                seat.man.dispose();
            }
            seat.man = null;
            seat.occupied = false;
        }
    }
}
