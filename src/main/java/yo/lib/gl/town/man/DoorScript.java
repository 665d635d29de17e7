package yo.lib.gl.town.man;

import rs.lib.mp.script.Script;
import yo.lib.gl.town.street.StreetDoorLocation;

/**
 * A man goes through a door: the door opens, the man (direction 3) fades into it, or (any other
 * direction) out of it, in DURATION ms of played time; then the door closes and the script
 * finishes. A cancelled script closes the door too.
 */
public class DoorScript extends Script {
    public static final long DURATION = 1000L;

    public final Man man;
    private final StreetDoorLocation location;
    private long elapsed;

    public DoorScript(Man man, StreetDoorLocation location) {
        this.man = man;
        this.location = location;
    }

    @Override
    protected void doStart() {
        elapsed = 0;
        location.door.setOpen(true);
        man.setScreenX(location.x);
        man.setWorldZ(location.z);
        man.reflectZ();
        updateAlpha();
    }

    @Override
    protected void doTick(long delta) {
        elapsed = Math.min(DURATION, elapsed + delta);
        updateAlpha();
        if (elapsed >= DURATION) {
            finish();
        }
    }

    @Override
    protected void doFinish() {
        location.door.setOpen(false);
    }

    private void updateAlpha() {
        float progress = elapsed / (float) DURATION;
        man.setAlpha(man.getDirection() == 3 ? 1f - progress : progress);
    }
}
