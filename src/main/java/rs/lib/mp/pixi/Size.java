package rs.lib.mp.pixi;

/** A width and a height in pixels; either may be changed (clamped) after it is made. */
public class Size {
    public float width;
    public float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
