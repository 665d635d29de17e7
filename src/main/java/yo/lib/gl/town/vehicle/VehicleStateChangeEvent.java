package yo.lib.gl.town.vehicle;

import rs.lib.mp.event.Event;

/**
 * Tells that a street vehicle changed its state: 0 driving, 1 standing, 2 gone from the street.
 */
public class VehicleStateChangeEvent extends Event {
    private final int state;

    public VehicleStateChangeEvent(int state) {
        super("stateChange");
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
