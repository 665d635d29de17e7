/*
 * Event listener bound to one MotorVesselSpawner that casts each event and forwards it to
 * MotorVesselSpawner.onTick for that spawner.
 */
package seaside;

public final class SeasideEventListener implements rs.lib.mp.event.EventListener {

    public final MotorVesselSpawner landscape;

    public SeasideEventListener(MotorVesselSpawner motorVesselSpawner) {
        this.landscape = motorVesselSpawner;
    }

    @Override
    public final void onEvent(Object changeEvent) {
        MotorVesselSpawner.onTick(this.landscape, (rs.lib.mp.event.Event) changeEvent);
    }
}
