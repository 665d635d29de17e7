package projection;

/**
 * Perspective of a flat ground seen by a level viewer. Depths are in screen units (the view's
 * pixels); world depths are those divided by scale. The ground at depth d is seen at screen
 * y = horizon + k / d, where setLine gives two such points, (d1, y1) and (d2, y2). The ground lies
 * groundY below the eye, so something at height y below the eye and depth d is seen at
 * horizon + (k / groundY) * y / d, and a thing at depth d is drawn at (k / groundY) / d of its size.
 * Clamped, a depth read back with distanceAt stays between the line's two depths; otherwise the
 * line is extended (a screen y at or above the horizon gives an infinite depth).
 */
public class Projector {
    private float horizon;
    private float k = 1.0f;
    private float d1;
    private float d2;
    private float scale = 1.0f;
    private float groundY = 1.0f;
    private boolean clamped = true;

    /**
     * Two points of the ground: at depth d1 it is seen at screen y1, at depth d2 at screen y2.
     */
    public void setLine(float d1, float y1, float d2, float y2) {
        this.d1 = d1;
        this.d2 = d2;
        k = (y1 - y2) / (1.0f / d1 - 1.0f / d2);
        horizon = y1 - k / d1;
    }

    /** Screen units per world unit. */
    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** How far below the eye the ground lies. */
    public void setGroundY(float groundY) {
        this.groundY = groundY;
    }

    public void setClamped(boolean clamped) {
        this.clamped = clamped;
    }

    /** The depth (screen units) of the ground seen at a screen y. */
    public float distanceAt(float screenY) {
        float d = screenY <= horizon ? Float.POSITIVE_INFINITY : k / (screenY - horizon);
        if (clamped) {
            d = Math.max(Math.min(d1, d2), Math.min(Math.max(d1, d2), d));
        }
        return d;
    }

    /** The drawn size of a thing at a world depth, relative to its own size. */
    public float scaleAt(float worldZ) {
        return k / groundY / (worldZ * scale);
    }

    /** The screen y of a point at height y below the eye and a world depth. */
    public float screenYAt(float y, float worldZ) {
        return horizon + scaleAt(worldZ) * y;
    }
}
