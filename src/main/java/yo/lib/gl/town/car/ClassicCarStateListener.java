/*
 * Forwards vehicle state-change events to a ClassicCarStreetRideScript and cancels the script when
 * the reported state is 2.
 */
package yo.lib.gl.town.car;

import rs.lib.mp.event.EventCallback;

import yo.lib.gl.town.vehicle.VehicleStateChangeEvent;

final class ClassicCarStateListener implements EventCallback {
    final ClassicCarStreetRideScript script;

    public ClassicCarStateListener(ClassicCarStreetRideScript classicCarStreetRideScript) {
        this.script = classicCarStreetRideScript;
    }

    @Override
    public final void onEvent(Object obj) {
        // The cast assumes every event delivered here is a VehicleStateChangeEvent.
        if (((VehicleStateChangeEvent) obj).getState() == 2) {
            script.cancel();
        }
    }
}
