/*
 * Holds a mutable box as its corner (x, y) plus a width and a height. DisplayObject.hitTest reads
 * it as an object's touch area in that object's own coordinates, and counts points on the edges as
 * inside.
 */
package rs.lib.mp.pixi;

/**
 * A rectangle on the stage (part of the scene-graph stand-in, see DisplayObject).
 */
public class Rectangle {
    private float x;
    private float y;
    private float width;
    private float height;

    /**
     * Every field starts at 0, so a touch area made this way takes only the point (0, 0).
     */
    public Rectangle() {
    }

    /**
     * The size is not checked. With x=10 and width=-5, hitTest would need x >= 10 and x <= 5 at
     * once, so nothing is hit.
     */
    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
