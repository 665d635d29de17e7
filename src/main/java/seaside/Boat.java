/*
 * Actor for a boat sprite whose horizontal velocity is its speed times 20 and which is mirrored
 * whenever it moves left.
 */
package seaside;

import rs.lib.mp.gl.actor.GlActor;
import rs.lib.mp.pixi.DisplayObject;

public class Boat extends GlActor {
    private float speed = 1.0f;

    public Boat(DisplayObject dob) {
        super(dob);
        this.name = "boat";
    }

    private void updateFlip() {
        this.vx = this.speed * 20.0f;
        boolean flipX = false;
        if (this.vx < 0.0f) {
            flipX = true;
        }
        setFlipX(flipX);
    }

    public void setSpeed(float speed) {
        // An equal speed skips the work, so vx and the flip change only when the speed does; e.g.
        // speed -0.5 gives vx -10 and a flipped sprite.
        if (this.speed == speed) {
            return;
        }
        this.speed = speed;
        updateFlip();
    }
}
