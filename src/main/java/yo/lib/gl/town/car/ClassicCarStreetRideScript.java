/*
 * Drives a car along its lane and sometimes sends it toward a random point of interest (POI) on
 * that lane. When the car stops at a POI, a random wait of 2000 to 10000 ms is counted down in
 * doTick; then a new target is picked and the car restarts. doStart subscribes to the car's state
 * and POI-stop events and doFinish removes them, so the listeners are live only between those two
 * calls.
 */
package yo.lib.gl.town.car;

import java.util.List;

import app.model2.FloatRange;

import rs.lib.mp.event.EventCallback;

import yo.lib.gl.town.street.StreetLocation;

public class ClassicCarStreetRideScript extends CarScript {
	private static final FloatRange POI_STOP_RANGE = new FloatRange(2000f, 10000f);
	/**
	 * -1 means no stop countdown is running, and doTick returns at once; onPoiStop replaces it
	 * with a positive wait.
	 */
	private float myStopFinishMs = -1;
	private EventCallback onPoiStop = event -> {
		myStopFinishMs = POI_STOP_RANGE.randomValue();
	};
	private EventCallback onStateChange;

	public ClassicCarStreetRideScript(Car car) {
		super(car);
        onStateChange = new ClassicCarStateListener(this);
    }

	private void handleStopFinish() {
		StreetLocation poi = randomisePoi();
		myCar.setPoi(poi);
		myCar.start();
	}

	private StreetLocation randomisePoi() {
		double rand = Math.random();
		// About 80% of calls choose no POI. Otherwise, with 4 POIs and random1 = 0.6, the index is
		// (int)(0.6 * 4) = 2.
		if (rand < 0.8) return null;
		List<StreetLocation> pois = myCar.lane.pois;
		if (pois == null) return null;
        double random1 = Math.random();
        double d = pois.size();
        Double.isNaN(d);
        return pois.get((int)(random1 * d));
	}

    @Override
    protected void doFinish() {
        Car car = this.myCar;
        car.onStateChange.removeListener(onStateChange);
        myCar.onPoiStop.remove(onPoiStop);
        myCar = null;
    }

    @Override
    protected void doStart() {
		Car car = this.myCar;
		car.onStateChange.addListener(onStateChange);
        myCar.onPoiStop.add(onPoiStop);
        StreetLocation poi = randomisePoi();
        if(poi != null) myCar.setPoi(poi);
        myCar.start();
    }

    @Override
    protected void doTick(long millis) {
        float ms = myStopFinishMs;
        if (ms == -1F) return;
        // With 3000 ms left and 100 ms ticks, the wait ends on the 31st tick, when the value first
        // drops below zero.
        myStopFinishMs -= millis;
        if (myStopFinishMs < 0) {
            myStopFinishMs = -1;
            handleStopFinish();
        }
    }
}
