package app.town;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for a wind turbine of the town's horizon: a part named after its symbol at a distance
 * from the viewer; no art is drawn.
 */
public class LandscapeOrganizerController extends LandscapePart {
    public LandscapeOrganizerController(String name, float distance) {
        super(name);
        setDistance(distance);
    }
}
