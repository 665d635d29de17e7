/*
 * Event listener bound to one MotorVesselLandscape that casts each event and forwards it to
 * MotorVesselLandscape.onTick for that vessel.
 */
package seaside;

public final class MotorVesselListener implements rs.lib.mp.event.EventListener {

    public final MotorVesselLandscape landscape;

    public MotorVesselListener(MotorVesselLandscape motorVesselLandscape) {
        this.landscape = motorVesselLandscape;
    }

    @Override
    public final void onEvent(Object changeEvent) {
        MotorVesselLandscape.onTick(this.landscape, (rs.lib.mp.event.Event) changeEvent);
    }
}
