package yo.lib.mp.gl.landscape.parts;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the landscape engine's line of houses: a part named after its symbol at a distance
 * from the viewer; no art is drawn.
 */
public class HouseLine extends LandscapePart {
    public HouseLine(String name, float distance) {
        super(name);
        setDistance(distance);
    }
}
