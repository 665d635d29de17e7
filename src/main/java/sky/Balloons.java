package sky;

import app.model2.FloatRange;
import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the hot-air balloons of a sky: a part flying over the part named parentName,
 * across xRange and up to the maximum height; no balloons are drawn.
 */
public class Balloons extends LandscapePart {
    public final String parentName;
    public FloatRange xRange;
    private float maxHeight;

    public Balloons(String name, String parentName) {
        super(name);
        this.parentName = parentName;
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }
}
