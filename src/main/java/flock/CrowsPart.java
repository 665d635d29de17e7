package flock;

import app.model2.FloatRange;
import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for a flock of crows: a part named "crows" flying within xRange and yRange; no crows
 * are drawn.
 */
public class CrowsPart extends LandscapePart {
    public FloatRange xRange;
    public FloatRange yRange;

    public CrowsPart() {
        super("crows");
    }
}
