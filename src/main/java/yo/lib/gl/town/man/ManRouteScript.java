package yo.lib.gl.town.man;

import java.util.List;

import rs.lib.mp.script.Script;
import yo.lib.gl.town.bench.BenchLocation;
import yo.lib.gl.town.street.StreetDoorLocation;
import yo.lib.gl.town.street.StreetDoorScript;
import yo.lib.gl.town.street.StreetLocation;
import yo.lib.gl.town.waitarea.WaitArea;

/**
 * Walks a man along a route (see StreetRouter) at his speed, turned the way he goes. He joins the
 * street life at the start, coming out of the door first when the start is a door. At the finish
 * he takes his seat on a bench, stays in a wait area, goes in at a door and is gone, or (a street
 * end) leaves the scene; then the script finishes. A cancelled route cancels its door script.
 */
public class ManRouteScript extends Script {
    private final Man man;
    private final List<StreetLocation> route;
    private int next = 1;
    private boolean walking;
    private StreetDoorScript doorScript;

    public ManRouteScript(Man man, List<StreetLocation> route) {
        this.man = man;
        this.route = route;
    }

    @Override
    protected void doStart() {
        StreetLocation start = route.get(0);
        man.streetLife.addActor(man);
        man.setRoad(start.road);
        man.setScreenX(start.x);
        man.setWorldZ(start.z);
        man.reflectZ();
        if (start instanceof StreetDoorLocation) {
            man.setDirection(4);
            runDoor((StreetDoorLocation) start, s -> walking = true);
        } else {
            walking = true;
        }
    }

    @Override
    protected void doTick(long delta) {
        if (!walking) {
            return;
        }
        StreetLocation target = route.get(next);
        float x = man.getScreenX();
        float dx = target.x - x;
        float step = man.getSpeed() * man.streetLife.getVectorScale() * delta;
        if (Math.abs(dx) <= step) {
            man.setScreenX(target.x);
            man.setWorldZ(target.z);
            man.setRoad(target.road);
            man.reflectZ();
            next++;
            if (next == route.size()) {
                walking = false;
                arrive(target);
            }
            return;
        }
        float share = step / Math.abs(dx);
        man.setDirection(dx < 0 ? 1 : 2);
        man.setScreenX(x + Math.signum(dx) * step);
        man.setWorldZ(man.getWorldZ() + (target.z - man.getWorldZ()) * share);
        man.reflectZ();
    }

    private void arrive(StreetLocation finish) {
        if (finish instanceof StreetDoorLocation) {
            man.setDirection(3);
            runDoor((StreetDoorLocation) finish, s -> {
                finish();
                man.dispose();
            });
            return;
        }
        if (finish instanceof BenchLocation) {
            BenchLocation location = (BenchLocation) finish;
            location.seat.bench.enter(location.seat);
        } else if (finish instanceof WaitArea.Location) {
            ((WaitArea.Location) finish).area.enter(man, finish);
        } else {
            finish();
            man.dispose();
            return;
        }
        finish();
    }

    private void runDoor(StreetDoorLocation door, ScriptFinishListener listener) {
        doorScript = new StreetDoorScript(door, man);
        runSubScript(doorScript, listener);
    }

    @Override
    protected void doFinish() {
        if (isCancelled && doorScript != null && doorScript.isRunning) {
            doorScript.cancel();
        }
    }
}
