package app.town;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for a wind turbine of the town's horizon: a part named after its symbol at a distance
 * from the viewer; no art is drawn.
 */
public class WindTurbinePart extends LandscapePart {
    public WindTurbinePart(String name, float distance) {
        super(name);
        setDistance(distance);
    }
}
