package rs.lib.mp.gl.actor;

import projection.Projector;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.DisplayObject;

/**
 * Stand-in for the GL engine's actor: a container holding one display object (its art) that
 * stands somewhere in the landscape's depth. vx is its speed along x in screen units per second
 * (scripts move it). The screen x is the container's x. With a projector, reflectZ() draws it at
 * its own scale times the projector's scale at the actor's world depth, and its screen y is the
 * projection of its world y at that depth; without one, its own scale and world y are used as
 * they are (so too while its depth is 0, not set yet). flipX mirrors the art.
 */
public class GlActor extends Container {
    public float vx;

    private final DisplayObject content;
    private boolean flipX;
    private float worldY;
    private float worldZ;
    private float actorScale = 1.0f;
    private Projector projector;

    public GlActor(DisplayObject dob) {
        content = dob;
        addChild(dob);
    }

    public boolean isFlipX() {
        return flipX;
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
        float sx = Math.abs(content.getScaleX());
        content.setScaleX(flipX ? -sx : sx);
    }

    public float getWorldY() {
        return worldY;
    }

    public void setWorldY(float worldY) {
        this.worldY = worldY;
        setY(projector == null || worldZ <= 0.0f ? worldY : projector.screenYAt(worldY, worldZ));
    }

    public float getWorldZ() {
        return worldZ;
    }

    /** The depth takes effect on the drawing with reflectZ(). */
    public void setWorldZ(float worldZ) {
        this.worldZ = worldZ;
    }

    /** Draws the actor at its world depth: its scale and screen y (no depth yet: its own scale). */
    public void reflectZ() {
        boolean projected = projector != null && worldZ > 0.0f;
        super.setScale(projected ? actorScale * projector.scaleAt(worldZ) : actorScale);
        setWorldY(worldY);
    }

    public float getScreenX() {
        return getX();
    }

    public void setScreenX(float x) {
        setX(x);
    }

    /** The actor's own scale, before the depth's. */
    @Override
    public void setScale(float scale) {
        actorScale = scale;
        reflectZ();
    }

    public Projector getProjector() {
        return projector;
    }

    public void setProjector(Projector projector) {
        this.projector = projector;
    }

    @Override
    public float getWidth() {
        return Math.abs(content.getWidth() * getScaleX());
    }
}
