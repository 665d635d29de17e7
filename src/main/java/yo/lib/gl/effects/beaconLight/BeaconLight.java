package yo.lib.gl.effects.beaconLight;

import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.Sprite;

/**
 * Stand-in for the beacon's rotating light effect: a container with the lamp and its ray. Each
 * tick(time) turns the ray on from its angle by 60 degrees per second of ticker time since the
 * first tick; the ray is rayLength long. ctv is the colour vector (4x5 matrix) the owner fills;
 * ctvUpdated() gives it to the lamp and the ray.
 */
public class BeaconLight extends Container {
    private static final float DEGREES_PER_MS = 0.06f;

    public final float[] ctv = new float[20];

    private final Sprite lamp;
    private final Sprite ray;
    private float vectorScale = 1.0f;
    private float rayLength;
    private float angle;
    private long startTime = -1;

    public BeaconLight(Sprite lamp, Sprite ray) {
        this.lamp = lamp;
        this.ray = ray;
        addChild(ray);
        addChild(lamp);
    }

    public void setVectorScale(float vectorScale) {
        this.vectorScale = vectorScale;
    }

    public float getRayLength() {
        return rayLength;
    }

    public void setRayLength(float rayLength) {
        this.rayLength = rayLength;
    }

    /** Degrees. */
    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        startTime = -1;
        ray.setRotation((float) Math.toRadians(angle));
    }

    public void tick(long time) {
        if (startTime < 0) {
            startTime = time;
        }
        float a = (angle + (time - startTime) * DEGREES_PER_MS) % 360.0f;
        ray.setRotation((float) Math.toRadians(a));
    }

    public void ctvUpdated() {
        lamp.setColorTransform(ctv);
        ray.setColorTransform(ctv);
    }
}
