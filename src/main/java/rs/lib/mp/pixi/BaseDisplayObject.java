/*
 * Container with its own width and height. Setting either one calls onChanged only when the value
 * really differs. setSize sets both in turn and then calls onChanged once more, whether or not
 * anything changed.
 */
package rs.lib.mp.pixi;

public class BaseDisplayObject extends Container implements Sizable {
    private float width;
    private float height;

    protected void onChanged() {
        throw null;
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public void setHeight(float height) {
        if (this.height == height) {
            return;
        }
        this.height = height;
        onChanged();
    }

    @Override
    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
        onChanged();
    }

    @Override
    public void setWidth(float width) {
        if (this.width == width) {
            return;
        }
        this.width = width;
        onChanged();
    }
}
