/*
 * Holds one texture region and reports its size as the region's size times the sprite's scale, or
 * 0 when it has no region. Filtering, mode and blend mode are stored and do not change the size.
 */
package rs.lib.mp.pixi;

/**
 * Stand-in for the GL sprite (see DisplayObject): shows one texture region and takes its size.
 */
public class Sprite extends DisplayObject {
    private SubTexture texture;
    private int filtering;
    private int mode;
    private int blendMode;

    public Sprite(SubTexture texture) {
        this.texture = texture;
        // A null texture leaves name as it was.
        if (texture != null) {
            name = texture.name;
        }
    }

    public SubTexture getTexture() {
        return texture;
    }

    /**
     * The name stays the one taken in the constructor.
     */
    public void setTexture(SubTexture texture) {
        this.texture = texture;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public void setFiltering(int filtering) {
        this.filtering = filtering;
    }

    @Override
    public float getWidth() {
        // For example, a 24-wide region at scaleX 2 gives a width of 48.
        return texture == null ? 0.0f : texture.getWidth() * getScaleX();
    }

    @Override
    public float getHeight() {
        return texture == null ? 0.0f : texture.getHeight() * getScaleY();
    }
}
