package yo.lib.gl.town.man;

import rs.lib.mp.gl.actor.GlActor;
import rs.lib.mp.script.Script;
import yo.lib.gl.town.street.Road;
import yo.lib.gl.town.street.StreetLife;

/**
 * A person of the town: an actor whose look is its body. A man walks at speed (vector pixels
 * per ms) in a direction (1 left, 2 right, 3 away from the viewer, into a door, 4 towards the
 * viewer, out of a door). One script runs his life at a time (runScript cancels the one before);
 * it ticks on the landscape's ticker while the landscape plays. type is the man factory's type.
 * Disposing a man cancels his script and takes him off his road and the street life.
 */
public class Man extends GlActor {
    public final StreetLife streetLife;
    public final ManBody body;
    public final String kind;
    public int type;
    private float speed;
    private int direction = 2;
    private int role;
    private boolean canBeBig = true;
    private Road road;
    private Script script;

    public Man(StreetLife streetLife, String kind, ManBody body) {
        super(body);
        this.streetLife = streetLife;
        this.kind = kind;
        this.body = body;
        name = kind;
        setInteractive(true);
    }

    /** A walking speed and a body look, at random. */
    public void randomise() {
        speed = (0.03f + (float) Math.random() * 0.03f);
        body.randomise();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
        if (direction == 1 || direction == 2) {
            setFlipX(direction == 1);
        }
    }

    public boolean getCanBeBig() {
        return canBeBig;
    }

    public void setCanBeBig(boolean canBeBig) {
        this.canBeBig = canBeBig;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public Road getRoad() {
        return road;
    }

    /** Puts the man on the road (or off any road with null). */
    public void setRoad(Road road) {
        if (this.road == road) {
            return;
        }
        if (this.road != null) {
            this.road.remove(this);
        }
        this.road = road;
        if (road != null) {
            road.add(this);
        }
    }

    public Script getScript() {
        return script;
    }

    public void runScript(Script script) {
        if (this.script != null && this.script.isRunning) {
            this.script.cancel();
        }
        this.script = script;
        script.setTicker(streetLife.getContext().ticker);
        script.setPlay(streetLife.isPlay());
        script.start();
    }

    public void setPlay(boolean play) {
        if (script != null) {
            script.setPlay(play);
        }
    }

    @Override
    protected void doDispose() {
        if (script != null && script.isRunning) {
            script.cancel();
        }
        setRoad(null);
        streetLife.removeActor(this);
        super.doDispose();
    }
}
