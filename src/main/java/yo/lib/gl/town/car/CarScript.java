package yo.lib.gl.town.car;

import rs.lib.mp.script.Script;

/**
 * A script that drives one car; it runs on the ticker of the car's landscape.
 */
public class CarScript extends Script {
    protected Car myCar;

    public CarScript(Car car) {
        myCar = car;
        setTicker(car.getContext().ticker);
    }
}
