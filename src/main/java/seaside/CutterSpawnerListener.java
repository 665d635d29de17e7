/*
 * Event listener bound to one CutterSpawner that casts each event and forwards it to
 * CutterSpawner.onTick for that spawner.
 */
package seaside;

public final class CutterSpawnerListener implements rs.lib.mp.event.EventListener {

    public final CutterSpawner spawner;

    public CutterSpawnerListener(CutterSpawner cutterSpawner) {
        this.spawner = cutterSpawner;
    }

    @Override
    public final void onEvent(Object changeEvent) {
        CutterSpawner.onTick(this.spawner, (rs.lib.mp.event.Event) changeEvent);
    }
}
