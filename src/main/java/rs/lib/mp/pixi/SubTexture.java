package rs.lib.mp.pixi;

/**
 * Stand-in for a named region of a GL texture atlas (see DisplayObject): it holds no pixels, only
 * its name, its size and the filtering asked for.
 */
public class SubTexture {
    public final String name;
    private final float width;
    private final float height;
    private int filtering;

    public SubTexture(String name, float width, float height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setFiltering(int filtering) {
        this.filtering = filtering;
    }
}
