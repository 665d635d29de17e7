package yo.lib.mp.gl.landscape.parts;

import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * Stand-in for the landscape engine's hill: a part named after its symbol at a distance from the
 * viewer. No art is drawn, so snowInWinter (snow on the hill in winter) is only kept.
 */
public class HillPart extends LandscapePart {
    public boolean snowInWinter;

    public HillPart(String name, float distance) {
        super(name);
        setDistance(distance);
    }
}
