/*
 * Passes its string and float straight to the HouseLine constructor, adding nothing.
 */
package jalvazo;

import yo.lib.mp.gl.landscape.parts.HouseLine;

public final class ScalableLandscapePart extends HouseLine {
    public ScalableLandscapePart(String str, float f) {
        super(str, f);
    }
}
