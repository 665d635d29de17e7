package rs.lib.mp.pixi;

/**
 * A point on the stage or in a display object's own coordinates. Part of the scene-graph stand-in
 * for the GL renderer (see DisplayObject).
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
